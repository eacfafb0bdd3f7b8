package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Static helpers. colorThemeValues and colorThemeColors come from AppOptions.
 */
public class CUtil implements AppOptions {

	// ★ＤＥＢＵＧ
	static final int PRINTLOG_MAX		= 3000;
	static final boolean RUNNERSMAP_DEBUGMODE	= false;

	// レイアウトサイズ指定
	public static final int WC		= -1;// WRAP_CONTENT;
	public static final int MP		= -2;// MATCH_PARENT;
	public static final int NT		= -3;// No Change

	// ★METSデータ
	//   Walking 歩く
	//   {mets,速度km/h}の対応表
	final static float[][] METSDATA0 = {{1.0f,0.0f},// 速度0の基準データ
										{2.8f,3.2f},
										{3.0f,4.0f},
										{3.5f,4.8f},
										{4.3f,5.6f},
										{5.0f,6.4f},
										{7.0f,7.2f},
										{8.3f,8.0f} };

	// ★METSデータ
	//   Running ジョギング
	//   {mets,速度km/h}の対応表
	final static float[][] METSDATA1 = {{1.0f,0.0f},// 速度0の基準データ
										{6.0f,6.4f},
										{8.3f,8.0f},
										{9.0f,8.4f},
										{9.8f,9.7f},
										{10.5f,10.8f},
										{11.0f,11.3f},
										{11.5f,12.1f},
										{11.8f,12.9f},
										{12.3f,13.8f},
										{12.8f,14.5f},
										{14.5f,16.1f},
										{16.0f,17.7f},
										{19.0f,19.3f},
										{19.8f,20.9f},
										{23.0f,22.5f} };

	// ★METSデータ
	//   Best Record ベストレコード
	//   {mets,速度km/h}の対応表
	final static float[][] METSDATA2 = {{1.0f,0.0f},// 速度0の基準データ
										{4.0f,16.0f},
										{16.0f,32.0f} };

	protected static String mPackageName 		= null;
	protected static String mSDCardRootPath 	= null;
	protected static String mSDCardAPPPath 		= null;

	// PRINT内部ログ
	protected static ArrayList<String> printLog = new ArrayList<String>(PRINTLOG_MAX);
	private static int printLogID = 0;

	public static final Bitmap loadBitmapFromResource(String resName, Context context) throws IOException, FileNotFoundException {
	    int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
	    // getIdentifier returns 0 when the drawable name is unknown, and this becomes
	    // FileNotFoundException.
	    if (id == 0) throw new FileNotFoundException("Not Found - " + resName);
	    return BitmapFactory.decodeResource(context.getResources(), id);
	}

	// aSpeed:km/h
	// aACTCnt : 0:歩行 1:ランニング それ以外:ベストレコード
	public static float culculateMETS(int aACTCnt,float aSpeed){
		// metsはデフォルト(歩く）とする
		float aMETS=1f;
		float[][] aMD=METSDATA0;

		switch(aACTCnt){
		case 0 :
			aMD=METSDATA0;
			break;
		case 1 :
			aMD=METSDATA1;
			break;
		default :
			aMD=METSDATA2;
			break;
		}
		if(aSpeed <= 0){
			return aMETS;
		}else{
			// 暫定的に上限キャップ
			// 速度が100km/hを超える異常値に対応
			if(aSpeed >100){aSpeed=100;}

			// Only the value 2 reaches this branch. Any other value outside 0 and 1 still uses
			// METSDATA2, but through the else branch, whose arithmetic is the same.
			if(aACTCnt == 2){
				// Best Record
				// 速度を直線で補完
				float aSPEED0=0,aSPEED1=0;
				float aMETS0=0,aMETS1=0;

				// すべての速度に対して処理する
				for(int aCnt=0;aCnt < aMD.length;aCnt++){
					// Speed is above zero here and row 0 has speed 0, so this test can never pass
					// at aCnt 0, and aCnt-1 is always a valid row. Above the last row's speed, the
					// last two rows are extrapolated rather than clamped. For example, running at
					// 30 km/h uses {19.8,20.9} and {23,22.5}, giving 19.8+3.2*9.1/1.6 = 38.0.
					if(aSpeed <= aMD[aCnt][1] || aCnt==aMD.length-1){	// 最大値以上のmet取得対応
						// 補間対象METSデータの取得
						aMETS0=aMD[aCnt-1][0];
						aSPEED0=aMD[aCnt-1][1];
						aMETS1=aMD[aCnt][0];
						aSPEED1=aMD[aCnt][1];

						// 直線補完
						aMETS=aMETS0+((aMETS1-aMETS0)*(aSpeed- aSPEED0)/(aSPEED1-aSPEED0));
						break;
					}
				}
				return aMETS;
			}else{
				// ウォーキングもしくはランニング
				// 速度を直線で補完
				float aSPEED0=0,aSPEED1=0;
				float aMETS0=0,aMETS1=0;

				// すべての速度に対して処理する
				for(int aCnt=0;aCnt < aMD.length;aCnt++){
					// Row 0 is speed 0 and speed is above zero, so a match is only possible from
					// row 1 on. For example, walking at 4.4 km/h falls between {3.0,4.0} and
					// {3.5,4.8}, giving 3.0+0.5*0.4/0.8 = 3.25.
					if(aSpeed <= aMD[aCnt][1] || aCnt==aMD.length-1){	// 最大値以上のmet取得対応
						// 補間対象METSデータの取得
						aMETS0=aMD[aCnt-1][0];
						aSPEED0=aMD[aCnt-1][1];
						aMETS1=aMD[aCnt][0];
						aSPEED1=aMD[aCnt][1];

						// 直線補完
						aMETS=aMETS0+((aMETS1-aMETS0)*(aSpeed- aSPEED0)/(aSPEED1-aSPEED0));
						break;
					}
				}
				return aMETS;
			}
		}
	}

	//+--------------------------------------------------------------------------------------------
	//  マーカー絵を作成する
	//+--------------------------------------------------------------------------------------------
	public static Bitmap createOriginalMarker(Context context,int aResourceID
			,int aAreaType,String aTarStr,float density){
		// The 113x150 source is scaled so that its height becomes 42*density. At density 2,
		// aDensity is 0.56 and the marker is 63x84 pixels.
		float aDensity=(42f*density/150f);					 // 絵のサイズ比率
		float aTextAreaRangeY=0.37333333f;					// テキストY軸開始位置
		// 88.495575/100 is 100/113, so the text may use 100 of the 113 source widths.
		float aTextAreaRangeW=88.495575f/100f;	// テキスト幅
		float aTextAreaRangeH=100f/150f;					// テキスト高さ

		// マーカー絵を読みこみます。
		Bitmap srcBmp
		=BitmapFactory.decodeResource(context.getResources(), aResourceID);

		// 元のサイズ
		PRINT("マーカー絵を作成します srcBmp.getWidth()="+srcBmp.getWidth()+" srcBmp.getHeight()="+srcBmp.getHeight());

		Bitmap markerBmp = Bitmap.createScaledBitmap(srcBmp, (int) (113f * aDensity),
				(int) (150f * aDensity), true);

		// 拡大した絵に描画する
		Canvas canvas = new Canvas(markerBmp);

		// テキストサイズ算出（下位16bit）
		int aTextSize
		=fitTextSize(aTarStr,(int)((float)markerBmp.getWidth()* aTextAreaRangeW)
				,(int)((float)markerBmp.getHeight()*aTextAreaRangeH),6
				,(int)((float)markerBmp.getHeight()* aTextAreaRangeH),0)
				& 0x0000ffff;
		// マーカー色ごとの文字色
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		int aColor=Color.BLACK;
		// Only the three pin resources have configurable text colours. Any other resource keeps
		// black text.
		if(aResourceID==R.drawable.pin_150_red){	// 赤
			aColor= pref.getInt("setteing_marker_1_color_key",
					Color.WHITE);
		}else if(aResourceID==R.drawable.pin_150_blue){	// 青
			aColor= pref.getInt("setteing_marker_2_color_key",
					Color.GREEN);
		}else if(aResourceID==R.drawable.pin_150_yellow){// 黄
			aColor= pref.getInt("setteing_marker_3_color_key",
					Color.RED);
		}

		try{
		//テキストの作成
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(aTextSize);

		// The text is shifted up by one full border width, which is twice the per-side frame
		// width.
		int aWakuDot=(int)(1*WearActivity.density)*2;
		// 高さを設定、aWakuDotでずれる縁取りに合わせる。
		int aYOfs=0-aWakuDot;

		// テキスト書き出し
		drawTextReturnLine(aTarStr,canvas, markerBmp.getWidth()/2, (int) (markerBmp.getHeight()* aTextAreaRangeY)+aYOfs
					,paint,0,Sprite.SP_OBJ_ALIGN_DEFAULT,0xff000000,aColor,0xff000000);

		// 絵削除
		srcBmp.recycle();
		}catch(Exception e){
			PRINT("文字を書くのに失敗しました :"+e.getMessage());
		}

		return markerBmp;
	}

	//--------------------------------------------------------------------------------
	// ★単一文字列描写
	//--------------------------------------------------------------------------------
	// 　型	名前          内容
	//   String      str           テキスト情報
	//   Canvas      canvas        Canvasインスタンス
	//   int         x,y           X,Y座標
	//   Paint       paint         設定したpaint
	//   int         flag          1:背景色で塗る 2:枠線と背景色を描く
	//   int         align         アンカー
	//   int         bgcolor       背景色
	//   int         strcolor      テキスト色
	//   int         wakucolor     枠色
	//   戻り値                    描画した高さ
	//--------------------------------------------------------------------------------
	// 枠線色は黒をデフォルトとする
	public static int drawTextLine(String str,Canvas canvas,int x,int y,Paint paint,int flag,int align,int bgcolor,int strcolor){
	    return drawTextLine(str, canvas, x, y, paint, flag, align, bgcolor, strcolor, Color.BLACK);
	}

	public static int drawTextLine(String str,Canvas canvas,int x,int y,Paint paint,int flag,int align,int bgcolor,int strcolor,int wakucolor){
	    int w=(int)paint.measureText(str);
	    int h=(int)paint.getTextSize();
		// Anchor bits: 0x01000000 makes y the bottom edge, 0x02000000 makes x the right edge,
		// 0x04000000 centres horizontally and 0x08000000 centres vertically. Bits can be combined.
		if((align&Sprite.SP_ALIGN_BOTTOM)!=0){y-=h;}
		if((align&Sprite.SP_ALIGN_RIGHT)!=0){x-=w;}
		if((align&Sprite.SP_ALIGN_HCENTER)!=0){x-=w/2;}
		if((align&Sprite.SP_ALIGN_VCENTER)!=0){y-=h/2;}
		Rect rect= new Rect(x, y, x + w, y + h);
		paint.setStyle(Paint.Style.FILL);
	    int aRet=h;
		if(flag==1){
		     //背景色
		     paint.setColor(bgcolor);
		     canvas.drawRect(rect, paint);
		}
		if(flag==2){
		     //枠線拡大
		     int aWakuDot=(int)(1*WearActivity.density);
		     paint.setStrokeWidth(aWakuDot);
		     // A stroke is centred on its rectangle, so the frame rectangle is grown by half the
		     // stroke width on each side. The fill below then covers the inner half.
		     rect= new Rect(x-aWakuDot/2, y-aWakuDot/2, x + w+aWakuDot/2, y + h+aWakuDot/2);
		     paint.setColor(wakucolor);
		     paint.setStyle(Paint.Style.STROKE); //枠線のみ
		     canvas.drawRect(rect, paint);
		     //背景色
		     rect= new Rect(x, y, x + w, y + h);
		     paint.setStyle(Paint.Style.FILL);
		     paint.setColor(bgcolor);
		     canvas.drawRect(rect, paint);
		     // With a frame, the reported height includes one stroke width.
		     aRet+=aWakuDot;
		     }
		paint.setColor(strcolor);
		// ascent() is negative, so subtracting it moves the baseline down and the top of the
		// glyphs lands on y.
		canvas.drawText(str,x, y-(int)paint.ascent(), paint);
		return(aRet);
		}// drawTextLine

	//--------------------------------------------------------------------------------
	// ★改行つき文字サイズ算出
	//--------------------------------------------------------------------------------
	public static int[] culculateTextReturnLine(String str,Canvas canvas,
			int x,int y,Paint paint,int flag,int align
			,int bgcolor,int strcolor,int wakucolor){
	int[] aRet=new int[2];// [0]:最大文字幅 [1]:高さ合計
	if(str!=null){
	    int h=(int)paint.getTextSize();
	    boolean lp=true;
	     // Each line, including an empty line after a trailing '\n', adds one text size to the
	     // height. The widest line gives the width.
	     do{
	        int st=0;
	        int ed=-0;
			ed=str.indexOf('\n');
			 if(ed == -1){
				 ed=str.length();
				 lp=false;
			}
		    String tmp=str.substring(st,ed);
	        if(lp)str=str.substring(ed+1);
			 aRet[1]+=h;
			 int w=(int)paint.measureText(tmp);
			 if(aRet[0]<w){aRet[0]=w;}
	        }while(lp);
	    // 縁取りの拡大対応
	    int aWakuDot=(int)(1*WearActivity.density)*2;
	    // aWakuDot is rounded down to an even number so that halving it later gives whole pixels.
	    // The extra height is half of it.
	    aWakuDot=aWakuDot/2*2;// 偶数化のため
	    aRet[1]+=aWakuDot/2;
		}// if(str!=null){
	return(aRet);
	}

	//--------------------------------------------------------------------------------
	// ★改行つき文字描写
	//--------------------------------------------------------------------------------
	public static int drawTextReturnLine(String str,Canvas canvas,int x,int y,Paint paint,int flag,int align,int bgcolor,int strcolor,int wakucolor){
	int aRet=0;
	if(str!=null){
	    int h=(int)paint.getTextSize();
	    int n=0;
	    boolean lp=true;
	    // 縁取りの拡大対応
	    int aWakuDot=(int)(1*WearActivity.density)*2;
	    aWakuDot=aWakuDot/2*2;// 偶数化のため

	     // A string ending in '\n' produces a final empty line that is still drawn and counted in
	     // the height.
	     do{
	        int st=0;
	        int ed=-0;
	        ed=str.indexOf('\n');
			 if(ed == -1){
				 ed=str.length();
				 lp=false;
			}
		    String tmp=str.substring(st,ed);
	        if(lp)str=str.substring(ed+1);
	        // Line n is drawn at y + h*n + (aWakuDot/2)*(n+1), so each line gains half a border
	        // width of spacing. With h=20 and aWakuDot=4, the lines start at y+2, y+24 and y+46.
	        aRet+=drawTextLine(tmp,canvas,x,y+h*(n)+aWakuDot/2+(aWakuDot/2*n),paint,flag,align,bgcolor,strcolor,wakucolor);
	        n++;
	        }while(lp);
		}// if(str!=null){
	return(aRet);
	}

	//--------------------------------------------------------------------------------
	// ★引数の幅・高さに収まる最大のテキストサイズを求める
	//   最大サイズから最小サイズまで順に試し、行間マージンを縮めながら判定する
	//--------------------------------------------------------------------------------
	// リターン情報：
	//		 リターンするint上位16bitにマージン値を格納
	//		 下位16bitに文字の大きさを格納
	//--------------------------------------------------------------------------------
	protected static int fitTextSize(String text,
			int w,int h,int minsize,int maxsize,int minmargin){
		// NG is the same bit as a margin of 1. An NG result therefore looks like size minsize with
		// margin 1 to a caller that reads the upper bits.
		final int NG=0x00010000;
		if(w<=0)w=1;
		if(h<=0)h=1;
		if(minsize<=0)minsize=1;
		if(maxsize<=0)maxsize=1;

		if(text == null){
			return(NG | minsize);
		}

		// 行数算出
		int aCRNum=countStringInString(text,"\n");

		Paint paint = new Paint();
		for(int aFontSize=maxsize;aFontSize >=minsize;aFontSize--){
			int aMaxLength =0;
			int aMargin=aFontSize/2;	// マージン
			paint.setTextSize(aFontSize);

			// テキスト解析(横最大幅)
			aMaxLength=getWidthTextCR(text,paint);

			if( aMaxLength <= w){
				// 行間マージンを縮めながら高さに収まるか判定
				for(int aLocalMargin=aMargin;aLocalMargin > minmargin;aLocalMargin--){
					int aHeightText=aFontSize*(aCRNum + 1)+(aLocalMargin*aCRNum);
					if( aHeightText <= h){
						// The margin goes in the upper 16 bits and the size in the lower 16.
						// Callers mask with 0xffff to get the size. For "ab\ncd" with h=100 at
						// size 30, the first margin tried is 15: 30*2+15*1 = 75 fits, so the
						// result is 15<<16|30.
						return(aLocalMargin<<16 | aFontSize);
					}
				}
			}

		}
		return(NG | minsize);
	}

	//--------------------------------------------------------------------------------
	// *****　String内部のtargetStringの数をカウントする***** 
	//--------------------------------------------------------------------------------
	/**
	 * 
	 * @param target 検索対象文字列
	 * @param searchWord 検索文字列
	 * @return ヒットした文字列の数を返す
	 */
	protected static int countStringInString(String target , String searchWord) {
		if(target == null||searchWord == null||(searchWord.length() == 0))return 0;
	    // searchWord is used as a regular expression by replaceAll, so metacharacters in it change
	    // the count. "\n" matches itself. The count is the number of characters removed divided by
	    // the word length.
	    return (target.length() - target.replaceAll(searchWord, "").length())/searchWord.length();
	}
	 
	//--------------------------------------------------------------------------------
	// ★幅算出
	//--------------------------------------------------------------------------------
	protected static int getWidthTextCR(String str,Paint paint){
		int aRes=0;
		if(str!=null && paint!=null){
			boolean lp=true;
			do{
				int st=0;
				int ed=-0;
				ed=str.indexOf('\n');
				if(ed == -1){
					ed=str.length();
					lp=false;
				}
				String tmp=str.substring(st,ed);
				if(lp)str=str.substring(ed+1);
				int w=(int)paint.measureText(tmp);
				if(w>aRes)aRes=w;
			} while(lp);
		}
		return aRes;
	}

	/**
	 * ダイアログ表示（中央寄せ）
	 */
	public static void openCloseOnlyDialog(Context context, String msg,String button) {
		openCloseOnlyDialog(context,msg,button,Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
	}

	/**
	 * ダイアログ表示
	 * @param aGravity テキストのGravity
	 */
	public static void openCloseOnlyDialog(Context context, String msg,String button,int aGravity) {
		PRINT("1行ダイアログ表示");
		PRINT(msg);
		AlertDialog.Builder alertDlg=new AlertDialog.Builder(context);
		TextView tV = new TextView(context);
		tV.setTextColor(Color.WHITE);
		tV.setGravity(aGravity);
		tV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tV.setText(msg);
		// The ScrollView lets long messages scroll inside the dialog.
		ScrollView sV=new ScrollView(context);
		sV.addView(tV);

		alertDlg.setView(sV);
		// The button has no action of its own; pressing it only closes the dialog.
		alertDlg.setPositiveButton(button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		alertDlg.create().show();

	}
	
	/**
	 * フォントテーマの色を取得する
	 * @param aType 0:文字色を取得する
	 *           1：背景色を取得する
	 *           それ以外：枠線色を取得する
	 */
	public static int getColorOfFontTheme(SharedPreferences pref,int aType,int aPageNO,int aTagCnt){

		int aColor=Color.BLACK;
		int aBGColor=Color.argb(180, 255, 255, 255);
		int aWakuColor=Color.rgb(0, 0, 0);
		int aFontThemeCnt=2;

		int aFTO_ColorA=Color.BLACK;
		int aFTO_ColorB=Color.WHITE;
		int aFTO_ColorC=Color.BLACK;
		try{
			String tmpStr=pref.getString("setteing_fonttheme",
					colorThemeValues[aFontThemeCnt]);	// 現在の選択項目
			// A setting that fails to parse leaves the index at 2, and the default theme table is
			// used.
			aFontThemeCnt=Integer.parseInt(tmpStr);

			if(aFontThemeCnt == 0){
				aFTO_ColorA= pref.getInt("setteing_fto_colorA",Color.BLACK);// 文字色
				aFTO_ColorB= pref.getInt("setteing_fto_colorB",Color.WHITE);// 背景色
				aFTO_ColorC= pref.getInt("setteing_fto_colorC",Color.BLACK);// 枠色
			}
		}catch(Exception e){
			PRINT("設定値のパースに失敗しました"+e.getMessage());
		}

		switch(aFontThemeCnt){
		case 0:
			aColor=aFTO_ColorA;
			aBGColor=aFTO_ColorB;
			aWakuColor=aFTO_ColorC;
			break;
		case 1:
			// ☆色算出
			int aCustom_ColorA= pref.getInt("setteing_tagid_colorA_ofpage"+aPageNO+"_oftag"+aTagCnt,Color.BLACK);// 文字色
			int aCustom_ColorB= pref.getInt("setteing_tagid_colorB_ofpage"+aPageNO+"_oftag"+aTagCnt,Color.WHITE);// 背景色
			int aCustom_ColorC= pref.getInt("setteing_tagid_colorC_ofpage"+aPageNO+"_oftag"+aTagCnt,Color.BLACK);// 枠色
			// The background alpha is forced to 0xb4 (180) for custom and table themes. Theme 0
			// keeps the user's alpha.
			aCustom_ColorB=(	 aCustom_ColorB&0xffffff)|0xb4000000;	// 背景色のみ、透明度を上書きする

			aColor=aCustom_ColorA;
			aBGColor=aCustom_ColorB;
			// Reads per-page, per-tag colours. The keys are built from aPageNO and aTagCnt.
			aWakuColor=aCustom_ColorC;
			break;
		default:
			// An index outside colorThemeColors leaves the fallback colours set above.
			try{
				aColor=colorThemeColors[aFontThemeCnt][0];	// 文字色
				aBGColor=(colorThemeColors[aFontThemeCnt][1]&0xffffff)|0xb4000000;	// 背景色は透明度180(0xb4)に固定
				aWakuColor=colorThemeColors[aFontThemeCnt][2];	// 枠色
			}catch(Exception e){
			}
			break;
		}
		switch(aType){
		case 0:
			break;
		case 1:
			aColor=aBGColor;
			break;
		default:
			aColor=aWakuColor;
			break;
		}
		return aColor;

	}

	/**
	 * aVolが100未満の場合、RGB値を半分にした色を返却する
	 */
	public static int fadeColor(int aColor,int aVol){
		int aRetColor;
		if(aVol >= 100){
			aRetColor= aColor;
		}else{
			// Each channel is halved in place, then masked so the bit shifted into the next lower
			// byte is dropped. Green 0xff00 halves to 0x7f80 and masks to 0x7f00. Alpha is kept.
			int aR=aColor&0x00ff0000;
			int aG=aColor&0x0000ff00;
			int aB=aColor&0x000000ff;

			aR=aR/2;
			aG=aG/2;
			aB=aB/2;

			aR=aR&0x00ff0000;
			aG=aG&0x0000ff00;
			aB=aB&0x000000ff;

			aRetColor=((aColor&0xff000000))| aR | aG | aB ;
		}
		return aRetColor;
	}

	/**
	 * 拡張子を除いたファイル名を返却
	 */
	public static String getPreffix(String fileName) {
		if (fileName == null)
			return null;
		// The last dot splits the name, so "a.tar.gz" gives "a.tar". A name with no dot is
		// returned whole.
		int point = fileName.lastIndexOf(".");
		if (point != -1) {
			return fileName.substring(0, point);
		}
		return fileName;
	}

	/**
	 * 拡張子返却
	 */
	public static String getSuffix(String fileName) {
		if (fileName == null)
			return null;
		int point = fileName.lastIndexOf(".");
		if (point != -1) {
			return fileName.substring(point + 1);
		}
		// A name without a dot has no suffix and gives null.
		return null;
	}
	
	/**
	 * 配列の指定項目を配列で返却
	 */
	public static String[] getArrayFrom(String[][] data,int type){
		List<String> tarlist = new ArrayList<String>();

		for(int aLoopCnt=0;aLoopCnt < data.length;aLoopCnt++){
			// Every row must have an element at index type.
			tarlist.add(data[aLoopCnt][type]);
		}// for(int aLoopCnt=0;aLoopCnt < data.length;aLoopCnt++){
		return tarlist.toArray( new String[0] );
	}
	
	
	//----------------------------------------------------------------------------------
	//  ★今日の日没・日の出時刻を算出
	//----------------------------------------------------------------------------------
	public static Calendar getSunsetCalendar(double Hokui, double Tokei,
			int rettype){
		Calendar calendar = Calendar.getInstance();
		return getSunsetCalendar(Hokui,Tokei,rettype,calendar);
}

	//------------------------------------------------------------------
	//＊＊＊引数＊＊＊
	//  1 : double 北緯
	//  2 : double 東経
	//  3 : int    0:日没時間、それ以外：日の出時間
	//  4 : Calendar 対象日
	//＊＊＊引数完＊＊＊
	//  対象日の日没または日の出時刻をCalendarで返す
	//------------------------------------------------------------------
	public static Calendar getSunsetCalendar(double Hokui, double Tokei,
			int rettype,Calendar calendar){

		int	Seireki;  	//西暦
		int	Month;		//月
		int	Day;		//日
		Seireki=calendar.get(Calendar.YEAR);
		Month=calendar.get(Calendar.MONTH) + 1;
		Day=calendar.get(Calendar.DAY_OF_MONTH);

		// 各月1日までの累積日数
		int[] data= new int[]{ 0, 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

		double Akasi = 135;
		// data is indexed by the 1-based month, so index 0 is never read. For example, March 1
		// gives nissuu 60.
		int nissuu = data[Month] + Day;

		double KeikaYear = Seireki - 2000;
		double Keikanissuu = 365.25 * KeikaYear;
		double t = (nissuu + Keikanissuu) / 365.25;
		final double rad = 180 / Math.PI;
		double LambdaS = 0;

		// 太陽の黄経
		LambdaS = 280.4603 + 360.00769 * t + (1.9146 - 0.00005 * t) * Math.sin((357.538 + 359.991 * t) / rad) +
		0.02 * Math.sin((355.05 + 719.981 * t) / rad) + 0.0048 * Math.sin((234.95 + 19.341 * t) / rad) +
		0.0020 * Math.sin((247.1 + 329.64 * t) / rad) + 0.0018 * Math.sin((297.8 + 4452.67 * t) / rad) +
		0.0018 * Math.sin((251.3 + 0.20 * t) / rad) + 0.0015 * Math.sin((343.2 + 450.37 * t) / rad) +
		0.0013 * Math.sin((81.4 + 225.18 * t) / rad) + 0.0008 * Math.sin((132.5 + 659.29 * t) / rad) +
		0.0007 * Math.sin((153.3 + 90.38 * t) / rad) + 0.0007 * Math.sin((206.8 + 30.35 * t) / rad) +
		0.0006 * Math.sin((29.8 + 337.18 * t) / rad) + 0.0005 * Math.sin((207.4 + 1.5 * t) / rad) +
		0.0005 * Math.sin((291.2 + 22.81 * t) / rad) + 0.0004 * Math.sin((234.9 + 315.56 * t) / rad) +
		0.0004 * Math.sin((157.3 + 299.3 * t) / rad) + 0.0004 * Math.sin((21.1 + 720.02 * t) / rad) +
		0.0003 * Math.sin((352.5 + 1079.97 * t) / rad) + 0.0003 * Math.sin((329.7 + 44.43 * t) / rad);
		double epsilon = 23.439291 - 0.000130042 * t;
		double tana = Math.tan(LambdaS / rad) * Math.cos(epsilon / rad);
		double d = Math.atan(tana) * rad;
		double sind = Math.sin(LambdaS / rad) * Math.sin(epsilon / rad);
		sind = Math.asin(sind) * rad;
		double omega = nissuu * 2 * Math.PI / 366.0;
		double ET = -.0002786049 + .1227715 * Math.cos(1.498311 + omega) -
		 .1654575 * Math.cos(2 * omega - 1.261546) - .0053538 * Math.
		 cos(3 * omega - 1.157100);
		double Sisekii = sind;
		double Hsin = Math.sin(Hokui / rad);
		double Hcos = Math.cos(Hokui / rad);
		double Ssin = Math.sin(Sisekii / rad);
		double Scos = Math.cos(Sisekii / rad);
		double Z = 90.84;	// 日没・日の出の基準角度
		Z = Math.cos(Z / rad);
		// When Cossita falls outside -1 to 1, as at polar latitudes, acos returns NaN. The later
		// (int) casts then turn NaN into 0, giving 00:00.
		double Cossita = (Z - Hsin * Ssin) / (Hcos * Scos);
		double ACossita = Math.acos(Cossita) * rad;
		double T = Cossita / 15;
		// 15 degrees of longitude equal one hour. This shifts the result by the offset of Tokei
		// from 135 degrees.
		double DT = (Tokei - Akasi) / 15;

		// 日没・日の出の時間
		double T1 = 12 - ACossita / 15 - DT - ET;
		double T2 = 12 + ACossita / 15 - DT - ET;

		// 小数点以下を時分に変換
		double T1H = T1 % 1;
		T1=T1 - T1H;
		T1H = T1H * 60;
		double T1M = T1H % 1;
		T1M = T1H - T1M;

		double T2H = T2 % 1;
		T2 =T2 - T2H;
		T2H = T2H * 60;
		double T2M = T2H % 1;
		T2H = T2H - T2M;

		java.text.NumberFormat format = java.text.NumberFormat.getInstance();
		format.setMaximumFractionDigits(0);

		// int年 int月 int日 int時 int分 int秒
		// T1 and T2 are hours of UTC+9, the zone of 135°E (Akasi), so the date and time are set there.
		Calendar retcalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+09:00"));
		// clear() zeroes the milliseconds and other fields, so only the date, hour and minute set
		// below carry values.
		retcalendar.clear();
		if(rettype == 0){
			// 日没時刻
			retcalendar.set(calendar.get(Calendar.YEAR),
			 		calendar.get(Calendar.MONTH),
			 		calendar.get(Calendar.DAY_OF_MONTH),
			 		(int)T2,
			 		(int)T2H,
			 		0);
		}else{
			// 日の出時刻
			retcalendar.set(calendar.get(Calendar.YEAR),
			 		calendar.get(Calendar.MONTH),
			 		calendar.get(Calendar.DAY_OF_MONTH),
			 		(int)T1,
			 		(int)T1M,
			 		0);
		}
		// The instant is fixed first, then its fields are read in the device's zone.
		retcalendar.getTimeInMillis();
		retcalendar.setTimeZone(TimeZone.getDefault());
		return retcalendar;


	}

	//+------------------------------------------------------------
	//+ レイアウトのマージンを設定する
	//+ width,heightが-3：NTの場合は変更しない
	//+------------------------------------------------------------
	public static void setLayoutMargin(View view,int w,int h
			,int ml,int mt,int mr,int mb,float density){

		// Frame,Linear,Relativeに対応
		boolean wOrig=false;
		boolean hOrig=false;
		if(w==NT){
			wOrig=true;
		}
		if(h==NT){
			hOrig=true;
		}
		// The type test is on view itself, not its parent. Its layout params must be
		// MarginLayoutParams or the cast throws.
		if(view instanceof android.widget.FrameLayout){
			// WC and MP are this class's own codes (-1 and -2). They are translated to the
			// platform values: wrap content -2 and match parent -1. Other sizes are scaled from dp
			// to pixels.
			int ww;
			// ww : MATCH_PARENT：-1 WRAP_CONTENT：-2
			if(w==WC){ww=ViewGroup.LayoutParams.WRAP_CONTENT;}else if(w==MP){ww=ViewGroup.LayoutParams.MATCH_PARENT;}else{ww=(int)(w*density);}
			int hh;
			// hh : MATCH_PARENT：-1 WRAP_CONTENT：-2
			if(h==WC){hh=ViewGroup.LayoutParams.WRAP_CONTENT;}else if(h==MP){hh=ViewGroup.LayoutParams.MATCH_PARENT;}else{hh=(int)(h*density);}
			// get
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			// set
			if( ! wOrig ){
				lp.width	= ww;
			}
			if( ! hOrig ){
				lp.height = hh;
			}
			// Margins are always overwritten, even when both sizes are NT.
			lp.setMargins((int)(ml*density),(int)(mt*density),(int)(mr*density),(int)(mb*density));
			view.setLayoutParams(lp);

		}else{
			if(view instanceof android.widget.LinearLayout){
				int ww;
				// ww : MATCH_PARENT：-1 WRAP_CONTENT：-2
				if(w==WC){ww=ViewGroup.LayoutParams.WRAP_CONTENT;}else if(w==MP){ww=ViewGroup.LayoutParams.MATCH_PARENT;}else{ww=(int)(w*density);}
				int hh;
				// hh : MATCH_PARENT：-1 WRAP_CONTENT：-2
				if(h==WC){hh=ViewGroup.LayoutParams.WRAP_CONTENT;}else if(h==MP){hh=ViewGroup.LayoutParams.MATCH_PARENT;}else{hh=(int)(h*density);}
				// get
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				// set
				if( ! wOrig ){
					lp.width	= ww;
				}
				if( ! hOrig ){
					lp.height = hh;
				}
				lp.setMargins((int)(ml*density),(int)(mt*density),(int)(mr*density),(int)(mb*density));
				view.setLayoutParams(lp);
			}else{
				if(view instanceof android.widget.RelativeLayout){
					int ww;
					// ww : MATCH_PARENT：-1 WRAP_CONTENT：-2
					if(w==WC){ww=ViewGroup.LayoutParams.WRAP_CONTENT;}else if(w==MP){ww=ViewGroup.LayoutParams.MATCH_PARENT;}else{ww=(int)(w*density);}
					int hh;
					// hh : MATCH_PARENT：-1 WRAP_CONTENT：-2
					if(h==WC){hh=ViewGroup.LayoutParams.WRAP_CONTENT;}else if(h==MP){hh=ViewGroup.LayoutParams.MATCH_PARENT;}else{hh=(int)(h*density);}
					// get
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
					// set
					if( ! wOrig ){
						lp.width	= ww;
					}
					if( ! hOrig ){
						lp.height = hh;
					}
					lp.setMargins((int)(ml*density),(int)(mt*density),(int)(mr*density),(int)(mb*density));
					view.setLayoutParams(lp);
				}else{
					PRINT("DUtil.setLayoutMargin","エラー：型が不明です");
				}// if(view is RelativeLayout){
			}// if(view is LinearLayout){
		}// if(view is FrameLayout){
	}

	//+------------------------------------------------------------
	//+ ビューのマージンを設定する
	//+ graが-1234567の場合はgravityを変更しない
	//+------------------------------------------------------------
	public static void setViewMargin(View view,int w,int h
			,int ml,int mt,int mr,int mb,float density
			,int gra){

		// 親がFrame,Linear,Relativeの場合に対応

		boolean	wOrig=false;
		boolean	hOrig=false;
		if(w==NT){
			wOrig=true;
		}
		if(h==NT){
			hOrig=true;
		}
		// Unlike setLayoutMargin, the branch is chosen by the parent's type, and the params are
		// cast to that parent's LayoutParams class.
		ViewParent parent=view.getParent();
		if(parent instanceof FrameLayout){
			int ww;
			// ww : MATCH_PARENT：-1 WRAP_CONTENT：-2
			if(w==WC){ww=ViewGroup.LayoutParams.WRAP_CONTENT;}else if(w==MP){ww=ViewGroup.LayoutParams.MATCH_PARENT;}else{ww=(int)(w*density);}
			int hh;
			// hh : MATCH_PARENT：-1 WRAP_CONTENT：-2
			if(h==WC){hh=ViewGroup.LayoutParams.WRAP_CONTENT;}else if(h==MP){hh=ViewGroup.LayoutParams.MATCH_PARENT;}else{hh=(int)(h*density);}
			// get
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			// set
			if( ! wOrig ){
				lp.width	= ww;
			}
			if( ! hOrig ){
				lp.height = hh;
			}
			// -1234567 is the value that means "leave gravity unchanged".
			if(gra != -1234567) {
				lp.gravity=gra;
			}
			lp.setMargins((int)(ml*density),(int)(mt*density),(int)(mr*density),(int)(mb*density));
			view.setLayoutParams(lp);

		}else{
			if(parent instanceof LinearLayout){
				int ww;
				// ww : MATCH_PARENT：-1 WRAP_CONTENT：-2
				if(w==WC){ww=ViewGroup.LayoutParams.WRAP_CONTENT;}else if(w==MP){ww=ViewGroup.LayoutParams.MATCH_PARENT;}else{ww=(int)(w*density);}
				int hh;
				// hh : MATCH_PARENT：-1 WRAP_CONTENT：-2
				if(h==WC){hh=ViewGroup.LayoutParams.WRAP_CONTENT;}else if(h==MP){hh=ViewGroup.LayoutParams.MATCH_PARENT;}else{hh=(int)(h*density);}
				// get
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
				// set
				if( ! wOrig ){
					lp.width	= ww;
				}
				if( ! hOrig ){
					lp.height = hh;
				}
				if(gra != -1234567) {
					lp.gravity=gra;
				}
				lp.setMargins((int)(ml*density),(int)(mt*density),(int)(mr*density),(int)(mb*density));

				view.setLayoutParams(lp);
			}else{
				// RelativeLayout params have no gravity, so gra is ignored in this branch.
				if(parent instanceof android.widget.RelativeLayout){
					int ww;
					// ww : MATCH_PARENT：-1 WRAP_CONTENT：-2
					if(w==WC){ww=ViewGroup.LayoutParams.WRAP_CONTENT;}else if(w==MP){ww=ViewGroup.LayoutParams.MATCH_PARENT;}else{ww=(int)(w*density);}
					int hh;
					// hh : MATCH_PARENT：-1 WRAP_CONTENT：-2
					if(h==WC){hh=ViewGroup.LayoutParams.WRAP_CONTENT;}else if(h==MP){hh=ViewGroup.LayoutParams.MATCH_PARENT;}else{hh=(int)(h*density);}
					// get
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
					// set
					if( ! wOrig ){
						lp.width	= ww;
					}
					if( ! hOrig ){
						lp.height = hh;
					}
					lp.setMargins((int)(ml*density),(int)(mt*density),(int)(mr*density),(int)(mb*density));
					view.setLayoutParams(lp);

				}else{
					PRINT("DUtil.setViewMargin","エラー：型が不明です");
				}// if(parent is RelativeLayout){
			}// if(parent is LinearLayout){
		}// if(parent is FrameLayout){
	}

	/**
	 * 重量文字列
	 * @param weight 体重(kg)
	 */
	public static String getWeightString(float weight, boolean isYardPound){
		String aRetStr ;
		if(isYardPound){
			aRetStr = String.format("%.2flb", 2.20462f * weight);
		}else{
			aRetStr = String.format("%.2fkg", weight);
		}
		return aRetStr;
	}// public static String getWeightString(float weight, boolean isYardPound){

	/**
	 * 距離
	 * @param data 距離(m)
	 * @param type 距離データタイプ（0のみ対応）
	 */
	public static String getDistanceString(float data,int type, boolean isYardPound){

		String aRetStr="";
		float aKyori = data;
		switch(type){
		case 0:
			if(isYardPound){
				aKyori /= 1000;
				aRetStr = String.format("%.2fmi", 0.621371f * aKyori);
			}else{
				// Below 5000 m, the value is truncated to whole metres: 4999.9 gives "4999m" and
				// 5000 gives "5.00Km". Yard-pound output is always miles.
				if(aKyori < 5000){
					aRetStr = String.format("%dm",(int)aKyori);
				}else{
					aKyori /= 1000;
					aRetStr = String.format("%.2fKm", aKyori);
				}
			}
			break;

		default:
			break;
		}

		return aRetStr;
	}

	/**
	 * 速度表示
	 * @param speed 速度(km/h)
	 */
	public static String getSpeedString(float speed, boolean isYardPound){
		String aRetStr;
		if(isYardPound){
			aRetStr = String.format("%.2fmi/h", speed * 0.621371f);
		}else{
			aRetStr = String.format("%.2fKm/h", speed);
		}
		return aRetStr;
	}

	/**
	 * ペース文字列
	 * @param time 1kmあたりの時間(ms)
	 */
	public static String getPaceString(long time, boolean isYardPound){
		String aRetStr;
		float aTarData = time;
		if(isYardPound){
			//分/mile
			aTarData *= 1.60934f;
			aRetStr = formatTime((long) (aTarData),
					2) + "/mi";
		}else{
			//分/km
			aRetStr = formatTime((long) (aTarData),
					2) + "/Km";
		}
		return aRetStr;
	}// public static String getPaceString(long time, boolean isYardPound){

	/**
	 * 高度表示
	 * @param meter 高度(m)
	 */
	public static String getAltitudeString(double meter, boolean isYardPound){

		String aRetStr="";
		// Any formatting failure returns "".
		try{
			if(isYardPound){
				aRetStr = String.format("%.0f", meter * 3.2808399200439453) + "feets";
			}else{
				aRetStr = String.format("%.1f", meter) + "m";
			}
		}catch(Exception e){
		}
		return aRetStr;
	}// public static String getAltitudeString(double meter, boolean isYardPound){

	/* *****************************************************************************
	/* 日本時間判断
	/* *****************************************************************************
	 * true : 日本時間
	 * false: 日本時間以外
	 */
	public static boolean isJapanLocale(){
		boolean aRetFlag=false;
		try{
			// True for language-only "ja" or ja_JP. Other Japanese regions give false.
			if( Locale.getDefault().equals(Locale.JAPAN)
					|| Locale.getDefault().equals(Locale.JAPANESE) ){
				aRetFlag=true;
			}else{
				aRetFlag=false;
			}
		}catch(Exception e){
			aRetFlag=false;
		}
		return aRetFlag;
	}// isJapanLocale

	/* *****************************************************************************
	/* ★utc→日時文字列　変換
	/* *****************************************************************************
	 * @param utc(long) UTC
	 * @param type 格納種別
	 *        0:optionObjectが文字列の場合、含まれる文字(Y,m,d,H,M,S)の項目を表示
	 *        　それ以外はデフォルト表示
	 *        1:[yy/mm/dd 24hh:mm:ss]型
	 *        2:[ISO8601形式YYYY-MM-DDThh:mm:ss.sssZ(UTC)]型
	 */
	public static String getUTCString(Long utc, int type, Object optionObject){
		boolean isJ=isJapanLocale();
		if(utc == null ){
			return (isJ ? "データがありません" : "no data");
		}

		int aMethod ;	// 表示順 0:日本 1:米国 2:その他
		String vs_year, vs_month, vs_day, vs_hour, vs_minutes, vs_seconds;// 区切り文字
		if(isJ){
			aMethod=0;
		}else{
			// Only exactly en_US gets month-first order. Every other non-Japanese locale gets
			// day-first.
			if( Locale.getDefault().equals(Locale.US) ){
				aMethod=1;
			}else{
				// 他、対応
				aMethod=2;
			}
		}

		vs_year		= isJ?"年":"/";
		vs_month		= isJ?"月":"/";
		vs_day		= isJ?"日":" ";
		vs_hour		= isJ?"時":":";
		vs_minutes		= isJ?"分":":";
		vs_seconds		= isJ?"秒":"";
		Date date = new Date(utc);
        Calendar c = Calendar.getInstance();
        c.setTime(date);

		String retStr = "no type. :" + type;

		switch (type) {
		case 1: // 型/[yy/mm/dd 24hh:mm:ss]型
			if(aMethod==0){
				// YEAR%1000 leaves the last three digits unpadded, so years 2000 to 2099 print as
				// 0 to 99.
				retStr = String.format("%d年%d月%d日%02d時%02d分%02d秒",
						c.get(Calendar.YEAR)%1000,
						c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY)
						, c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
			}else if(aMethod == 1){
				//米国：月,日,年,時分秒
				retStr = String.format("%d/%d/%d %02d:%02d:%02d" ,
						c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)
					, c.get(Calendar.YEAR)%1000, c.get(Calendar.HOUR_OF_DAY)
					, c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
			}else{
				//日 月　年　時分秒
				retStr = String.format("%d/%d/%d %02d:%02d:%02d" ,

						c.get(Calendar.DAY_OF_MONTH)

						, c.get(Calendar.MONTH) + 1
						, c.get(Calendar.YEAR)%1000, c.get(Calendar.HOUR_OF_DAY)
					, c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
			}
			break;
		case 2: // 型/[ISO8601形式YYYY-MM-DDThh:mm:ss.sssZ(UTC)]型
			// ISO 8601 format
			SimpleDateFormat sdfIso8601ExtendedFormatUtc = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			// Type 2 is always in UTC, regardless of the default time zone.
			sdfIso8601ExtendedFormatUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
			retStr = sdfIso8601ExtendedFormatUtc.format(date);
			break;

		case 0: // 型/optionObjectの指定に従った表示、無効ならデフォルト表示

			if(!(optionObject instanceof String)){
				// 表示項目指定なし
				if(aMethod==0){
					retStr = String.format(Locale.getDefault(), "%d年%d月%d日%02d時%02d分%02d秒",
							c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1
							, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY)
							, c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
				}else if(aMethod == 1){
					retStr = String.format(Locale.getDefault(), "%d/%d/%d %02d:%02d:%02d"
							,c.get(Calendar.MONTH) + 1
							,c.get(Calendar.DAY_OF_MONTH)
							,c.get(Calendar.YEAR), c.get(Calendar.HOUR_OF_DAY)
							,c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
				}else{
					retStr = String.format(Locale.getDefault(), "%d/%d/%d %02d:%02d:%02d"
							, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1
							,c.get(Calendar.YEAR)
							, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)
							, c.get(Calendar.SECOND));
				}
			}else{
				// オプション文字で表示項目を指定
				// Y:年 m:月 d:日 H:時 M:分 S:秒

				retStr = "";
				// Only the presence of each letter matters; order and repeats are ignored. "M" is
				// minutes and "m" is months.
				boolean Y = ((String)optionObject).indexOf("Y")!= -1? true:false;
				boolean m = ((String)optionObject).indexOf("m")!= -1? true:false;
				boolean d = ((String)optionObject).indexOf("d")!= -1? true:false;
				boolean H = ((String)optionObject).indexOf("H")!= -1? true:false;
				boolean M = ((String)optionObject).indexOf("M")!= -1? true:false;
				boolean S = ((String)optionObject).indexOf("S")!= -1? true:false;

				if(aMethod == 0){
					if(Y){
						retStr += String.format(Locale.getDefault(), "%d%s"
								,c.get(Calendar.YEAR)
								,vs_year);
					}
					if(m){
						retStr += String.format(Locale.getDefault(), "%d%s"
								,c.get(Calendar.MONTH) + 1
								, vs_month);
					}
					if(d){
						retStr += String.format(Locale.getDefault(), "%d%s"
								,c.get(Calendar.DAY_OF_MONTH)
								,vs_day);
					}
				}else if(aMethod == 1){
					if(m){
						retStr += String.format(Locale.getDefault(), "%d%s"
								,c.get(Calendar.MONTH) + 1
								, vs_month);
					}
					if(d){
						retStr += String.format(Locale.getDefault(), "%d%s"
								,c.get(Calendar.DAY_OF_MONTH)
								,Y?"/":" ");
					}
					if(Y){
						retStr += String.format(Locale.getDefault(), "%d%s"
								,c.get(Calendar.YEAR)
								,H?" ":"");
					}
				}else{
					if(d){
						retStr += String.format(Locale.getDefault(), "%d%s"
								,c.get(Calendar.DAY_OF_MONTH)
								,"/");
					}
					if(m){
						retStr += String.format(Locale.getDefault(), "%d%s"
								,c.get(Calendar.MONTH) + 1
								, Y?"/":" ");
					}
					if(Y){
						retStr += String.format(Locale.getDefault(), "%d%s"
								,c.get(Calendar.YEAR)
								,H?" ":"");
					}
				}
				// 共通パート
				if(H){
					retStr += String.format(Locale.getDefault(), "%02d%s"
							,c.get(Calendar.HOUR_OF_DAY)
							,vs_hour);
				}
				if(M){
					// Outside Japanese, a minute not followed by seconds gets no trailing ":". For
					// example, en_US with "YmdHM" gives M/D/YYYY HH:MM.
					if(isJ || S){
						retStr += String.format(Locale.getDefault(), "%02d%s"
							,c.get(Calendar.MINUTE)
							,vs_minutes);
					}else{
						retStr += String.format(Locale.getDefault(), "%02d"
							,c.get(Calendar.MINUTE));
					}
				}
				if(S){
					retStr += String.format(Locale.getDefault(), "%02d%s"
							,c.get(Calendar.SECOND)
							,vs_seconds);
				}
			}// if(optionObject instanceof String){
			break;

		default:
			break;
		}//switch(type){

		return retStr;
		}// public static String getUTCString(Long utc ,int type, Object optionObject){


	// *****************************************************************************
	// ★millis →タイマー時刻文字列　変換
	// *****************************************************************************
	// in :Long       millis
	// in :int        type
	// * 0. hh時間mm分ss秒と1/100秒（1時間未満は時間を省略）
	// * 1. hh時間mm分（1時間未満は時間を省略）
	// * 2. hh時間mm分ss秒（1時間未満は時間を省略）
	// * 3. h時間m分s秒型（0の項目は省略）
	// * 4. ペース表示型（1時間未満は時間を省略）
	//     out:String
	// *****************************************************************************
	public static String formatTime(Long millis ,int type){
		String aRetStr;
		if(millis == null ){
			return "データがありません";
		}

		// This checks only ja_JP, while getUTCString also accepts plain "ja". The two can choose
		// different labels for the same locale.
		boolean isJ		 = Locale.getDefault().equals(Locale.JAPAN);
		String vs_hour		 = isJ? "時間" : "h";
		String vs_minutes	 = isJ? "分" : "m";
		String vs_seconds 	 = isJ? "秒" : "s";
		String vs_zms		 = isJ? "秒" : "s";// 1/100秒表示型の秒区切り

		boolean minusflag = false;
		// Negative values are formatted by their magnitude with a leading "-". Type 3 drops the
		// sign.
		if (millis < 0){
			millis = 0L - millis;
			minusflag = true;
		}
		aRetStr = "タイプ指定が不正です" + "type=" + type;
		switch (type) {
		case 0:
			// For example, 3723450 ms gives 01h02m03s45. The last field is hundredths, and hours
			// widen past two digits.
			if (millis >= 3600000L) {
				aRetStr = String.format((minusflag ? "-" : "") + "%02d%s%02d%s%02d%s%02d",
						millis / 3600000L, vs_hour,
						millis / 60000 % 60, vs_minutes,
						millis / 1000 % 60, vs_zms,
						(millis / 10) % 100);
			} else {
				aRetStr = String.format((minusflag ? "-" : "")+"%02d%s%02d%s%02d"
						, millis / 60000 % 60, vs_minutes
						, millis / 1000 % 60, vs_zms
						, (millis / 10) % 100);
			}
			break;
		case 1:
			if (millis >= 3600000L) {
				aRetStr = String.format((minusflag ? "-" : "") + "%2d%s%02d%s",
						millis / 3600000L, vs_hour,
						millis / 60000 % 60, vs_minutes);
			} else {
				aRetStr = String.format((minusflag ? "-" : "") + "%2d%s", millis / 60000 % 60, vs_minutes);
			}
			break;

		case 2:
			if (millis >= 3600000L) {
				aRetStr = String.format((minusflag ? "-" : "") + "%02d%s%02d%s%02d%s",
						millis / 3600000L, vs_hour,
						millis / 60000 % 60, vs_minutes,
						millis / 1000 % 60, vs_seconds);
			} else {
				aRetStr = String.format((minusflag ? "-" : "") + "%02d%s%02d%s",
						millis / 60000 % 60, vs_minutes,
						millis / 1000 % 60, vs_seconds);
			}
			break;
		case 3: // 型/clocks(RECORD)
		{
			// Zero fields are omitted. 3723000 ms gives "1h2m3s", 3600000 gives "1h", and values
			// under one second give "".
			int aSeconds=(int)(millis / 1000) % 60;
			int aMinutes=(int)(millis / 60000L % 60);
			int aHours=(int)(millis / 3600000L);
			aRetStr = "";
			if(aHours!=0){
				aRetStr += String.format("%d%s",aHours,vs_hour);
			}
			if(aMinutes!=0){
				aRetStr += String.format("%d%s",aMinutes,vs_minutes);
			}
			if(aSeconds!=0){
				aRetStr += String.format("%d%s",aSeconds,vs_seconds);
			}
		}
			break;
		case 4: // ペースの場合（hh時mm分ss秒）型
			if (millis >= 3600000L) {
				aRetStr = String.format((minusflag ? "-" : "") + "%2d%s%2d%s%02d%s",
						millis / 3600000L, vs_hour,
						millis / 60000 % 60, vs_minutes,
						millis / 1000 % 60, vs_seconds);
			} else {
				aRetStr = String.format( (minusflag ? "-" : "") + "%2d%s%02d%s",
						millis / 60000 % 60, vs_minutes,
						millis / 1000 % 60, vs_seconds);
			}
			break;
		default:
		}

		return aRetStr;
	}

	//+-------------------[getDateArray]-------------------------------------------
	//|内容：ファイル名(.rmd/.gpx)から日時配列(年,月,日,時,分,秒)を取得します
	//|      解析に失敗した場合はすべて0の配列を返します
	//+---------------------------------------------------------------------

	public static int[] getDateArray(Context context,String file,int filetype){
		/* ＊出力配列 */
		int[] resultsOfDA= new int[7];

		try {
			if(file!=null){
				// The name must start with the pattern yyyy?MM?dd?HH?mm?ss at fixed positions. The
				// separator characters are not checked. Element 6 is never set and stays 0.
				if(file.toLowerCase().endsWith(".rmd")){
					resultsOfDA[0]=Integer.parseInt(file.substring(0, 4));
					resultsOfDA[1]=Integer.parseInt(file.substring(5, 7));
					resultsOfDA[2]=Integer.parseInt(file.substring(8, 10));
					resultsOfDA[3]=Integer.parseInt(file.substring(11, 13));
					resultsOfDA[4]=Integer.parseInt(file.substring(14, 16));
					resultsOfDA[5]=Integer.parseInt(file.substring(17, 19));
				}
				if(file.toLowerCase().endsWith(".gpx")){
					resultsOfDA[0]=Integer.parseInt(file.substring(0, 4));
					resultsOfDA[1]=Integer.parseInt(file.substring(5, 7));
					resultsOfDA[2]=Integer.parseInt(file.substring(8, 10));
					resultsOfDA[3]=Integer.parseInt(file.substring(11, 13));
					resultsOfDA[4]=Integer.parseInt(file.substring(14, 16));
					resultsOfDA[5]=Integer.parseInt(file.substring(17, 19));
				}

			}// if(file!=null){
		} catch (Exception e) {
			/* ＊出力配列 */
			resultsOfDA= new int[7];
		}
		return(resultsOfDA);
	}

	//----------------------------------------------------------------------------------
	//  ＳＤカード操作系ユーティリティ
	//----------------------------------------------------------------------------------
	protected static int getST_MAID(){
		return 1000;
	}

	// SDカードルートフォルダ取得
	public static String getRootPath(){
		return mSDCardRootPath;
	}

	// SDカード内のアプリ格納先を取得
	public static String getFullPath(){
		return mSDCardAPPPath;
	}

	public static String getAppliFolderName(){
		return "/android/data/"+mPackageName+"/rundata";
	}

	public static void makeAppliFolderOnSD(){

		File directory = new File(getRootPath());
		if (directory.exists() && directory.canWrite()) {
			makeAppliFolderOnSD(directory);
		}

	}

	public static void makeAppliFolderOnSD(File directory){

		// アプリケーション配置用フォルダ作成
		// "android/data/'APPパッケージ名'/rundata/"
		String aUserFolder=getAppliFolderName();
		// The regex "\\\\" matches one backslash, so Windows-style separators become "/".
		aUserFolder=aUserFolder.replaceAll("\\\\","/");
		PRINT("SDカード上にアプリリソース配置用フォルダを生成します aUserFolder="+aUserFolder);
		// The folder name starts with "/", so element 0 is empty, and the loop starts at 1. Each
		// level is made separately because mkdir does not create missing parents.
		String[] folderLevels=aUserFolder.split("/");// n階層の分解
		String aFolder=directory.getAbsolutePath();

		for(int aLoopCnt=1;aLoopCnt < folderLevels.length;aLoopCnt++){
			// 既存の階層をマージして階層を深くする
			aFolder+="/"+ folderLevels[aLoopCnt];
			PRINT("","ディレクトリを作成します（ループA） aFolder="+aFolder+" folderLevels["+aLoopCnt+"]="+ folderLevels[aLoopCnt]);
			File file=new File(aFolder);
			file.mkdir();// ディレクトリ作成
		}
	}

	// File =>の指定
	// String:ユーザ指定ディレクトリ
	public static void makeAppliFolderOnSD(File directory,String aUserFolder){

		// アプリケーション配置用フォルダ作成
		makeAppliFolderOnSD(directory);

		// ユーザ記述のディレクトリを解析する
		aUserFolder=aUserFolder.replaceAll("\\\\","/");

		String aFolder=directory.getAbsolutePath()+getAppliFolderName();

		PRINT("","ディレクトリを作成します（ターゲット） aFolder="+aFolder);
		String[] folderLevels=aUserFolder.split("/");// n階層の分解

		// The user folder is expected without a leading "/". A leading slash would give an empty
		// first element and a "//" path segment.
		for(int aLoopCnt=0;aLoopCnt < folderLevels.length;aLoopCnt++){
			// 既存の階層をマージして階層を深くする
			aFolder+="/"+ folderLevels[aLoopCnt];
			PRINT("","ディレクトリを作成します（ループB） aFolder="+aFolder);
			File file=new File(aFolder);
			file.mkdir();// ディレクトリ作成
		}
	}// public static void makeAppliFolderOnSD(File directory,String aUserFolder){

	// ＳＤカード格納パス取得
	protected static String getFilePath(String aRootPath,int aMaID){

		// ★ＳＤカード無チェック
		String aFolder = null;
		File directory = new File(aRootPath);
		if (directory.exists()) {
			if (directory.canWrite()) {
				// Returns null unless the root exists and is writable. On success the path ends
				// with "/".
				aFolder=directory.getAbsolutePath() + getAppliFolderName() + "/";
			}else{
				PRINT("getFilePath","エラー：ＳＤカードがありません1 aRootPath="+aRootPath);
			}// if (directory.canWrite()) {
		}else{
			PRINT("getFilePath","エラー：ＳＤカードがありません2 aRootPath="+aRootPath);
		}

		return aFolder;

	}// public static String getFilePath(String aRootPath,int aMaID){


	// 外部ストレージのパスを返却する
	protected static String getExternalStorageFromEnv(boolean isGooglePlay){
		String aAPIPath = Environment.getExternalStorageDirectory().getPath();

		// This test only writes a log line. The same path is returned either way.
		if(!isGooglePlay && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			PRINT("getExternalStorageFromEnv"
					,"KITKAT以降のAPILevel("+Build.VERSION.SDK_INT
					+")なので、APIによるパスを返却します");
		}
		return aAPIPath;
	}// getExternalStorageFromEnv

	/* *****************************************************************************
	/* ★空き容量返却(kb)
	/*    エラーの場合maxを返却
	/* *****************************************************************************/
	protected static long getFreeSpace(String path) {
		long kb = 0;
		long freekb =0;
		try {
			@SuppressWarnings("deprecation")
			StatFs sf = new StatFs(path);
			long blocks = sf.getBlockCount();
			long freeblocks = sf.getAvailableBlocks();
			long size = sf.getBlockSize();
			// Sizes are in KB. The total kb is only logged.
			kb = blocks * size / 1024;
			freekb = freeblocks * size / 1024;
			PRINT("容量"+" "+path
					+" BlockCount=" + sf.getBlockCount()
					+" AvailableBlocks=" + sf.getAvailableBlocks()
					+" BlockSize=" + sf.getBlockSize()
					+" kb=" + kb
					+" freekb=" + freekb);
		} catch (IllegalArgumentException e) {
			PRINT("エラー：空き容量の取得に失敗しました。最大値を返却します");
			// An unreadable path reports unlimited space rather than zero.
			freekb = Long.MAX_VALUE;
		}

		return freekb;
	}

	/* *****************************************************************************
	/* ★環境チェック
	/*   環境変数を一覧表示する
	/* *****************************************************************************/
	public static void checkEnvironment(){
        Map<String, String> map = System.getenv();

//2 まず MapのEntrySetを取得します
        Set<Map.Entry<String, String>> entrySet = map.entrySet();

//3 次にIteratorを取得します

        Iterator<Map.Entry<String, String>> it = entrySet.iterator();

//4 イテレータの中から各環境変数を取り出します
        PRINT("環境変数検査");

      while(it.hasNext()){
              Map.Entry<String,String> entry = it.next();
              String key = entry.getKey();
              PRINT(" key="+key+" value="+entry.getValue());

              // Storage-related variables are only logged.
              if(key.contains("EXTERNAL")
            		  || key.contains("SECONDARY_STORAGE")){
                      String value = entry.getValue();// ex) /mnt/sdcard2:/mnt/emmc
                      if(value != null && value.equals("")){
                      }
                    }
          }

	}// checkEnvironment(){

	// Dprint 呼び出し元
	protected static void PRINTSTACKTRACE(String str1){
		// The new Throwable makes the log include the caller's stack trace.
		Log.d("RunnersMap", str1,new Throwable());
	}

	// Dprint 使用不可対応
	protected static void PRINT(String str1){
		PRINT("def",str1);
	}

	// Dprint 使用不可対応
	protected static void PRINT(String str1, String str2){
	}// public static void PRINT(String str1, String str2){

	protected static void initializePRINTLog(){
		// Reset under the list's lock, the same lock any reader of printLog must hold.
		synchronized(printLog){
			printLogID=0;
			printLog.clear();
		}
	}
	
	protected static String mLogFileFolerName=null;
	protected static void savePRINTLog(){
	}
	
	// ログファイル格納サブディレクトリ作成
	protected static void makeLogFolderName(){
		Calendar cal1 = Calendar.getInstance();
		int year	= cal1.get(Calendar.YEAR);  //年を取り出す
		int month	= cal1.get(Calendar.MONTH) + 1;   //月を取り出す（0始まりのため+1）
		int day	= cal1.get(Calendar.DAY_OF_MONTH);   //日を取り出す
		int hour	= cal1.get(Calendar.HOUR_OF_DAY);    //時を２４時間制で取り出す
		int minute	= cal1.get(Calendar.MINUTE);  //分を取り出す
		int second	= cal1.get(Calendar.SECOND);  //秒を取り出す
		
		// formatを使って、空き部分に“0”を補って表示
		mLogFileFolerName=	"RMLOG/"
							+"L"
							+String.format("%04d", year)
							+"_"+String.format("%02d", month)
							+String.format("%02d", day)
							+"_"+String.format("%02d", hour)
							+String.format("%02d", minute)
							+"_"+String.format("%02d", second);
		
		PRINT("ログフォルダ名作成"
				+" year="				+year
				+" month="			+month
				+" day="				+day
				+" hour="				+hour
				+" minute="			+minute
				+" second="			+second
				+" mLogFileFolerName="+mLogFileFolerName);
	}// protected static void makeLogFolderName(){
}
