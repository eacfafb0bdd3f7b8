/*
 * Static helpers for a running-map Android app, grouped into independent families: pace-curve
 * lookup, theme colors, text fitting and drawing on a Canvas, marker bitmaps, storage paths and
 * object serialization, dialogs, sunrise and sunset times, time, date, distance and unit
 * formatting, locale checks, and elevation lookup over HTTP. The drawing helpers chain together:
 * createMarkerBitmap calls fitTextSize, which uses countOccurrences and measureMaxLineWidth, and
 * then drawMultilineText, which draws each line through drawTextLine. The file helpers share the
 * static packageName, rootDir and dataDir, which must hold values before any path, folder or
 * file-type-1 storage call. fetchElevations builds a request URL, sends it, and hands the XML body
 * to parseElevationXml. Most helpers catch their own exceptions and return null, an empty value or
 * a fallback instead of throwing.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.content.Context;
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
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;

/** ユーティリティクラス */
public class RunnerUtils implements AppOptions{

	/**
	 * Read by getUserFolder; string concatenation there writes "null" into the path if this is
	 * still unset.
	 */
	protected static String packageName = null;
	/**
	 * Returned by getRootDir and used by createRootFolders as the base directory; new File(null)
	 * throws NullPointerException, so it must be set first.
	 */
	protected static String rootDir = null;
	/**
	 * Prefix for every fileType-1 storage path: keys are appended with no separator added, so the
	 * value must already end with one.
	 */
	protected static String dataDir = null;

	//ペースカーブ設定（{x, y}の点列）
	final static float paceCurveShort[][] = { 		//短距離用の配列
			{1,0},
			{2.8f,3.2f},
			{3,4f},
			{3.5f,4.8f},
			{4.3f,5.6f},
			{5f,6.4f},
			{7f,7.2f},
			{8.3f,8f}
		};
	/**
	 * Each row is {x, y}, with y strictly ascending and the first row at y = 0 in all three
	 * curves; getPaceCurveValue searches the y column and returns the interpolated x.
	 */
	final static float paceCurveLong[][] = { 		//長距離用の配列
			{1,0},
			{6f,6.4f},
			{8.3f,8f},
			{9f,8.4f},
			{9.8f,9.7f},
			{10.5f,10.8f},
			{11f,11.3f},
			{11.5f,12.1f},
			{11.8f,12.9f},
			{12.3f,13.8f},
			{12.8f,14.5f},
			{14.5f,16.1f},
			{16f,17.7f},
			{19f,19.3f},
			{19.8f,20.9f},
			{23f,22.5f}
		};
	final static float paceCurveBasic[][] = {		//基本の配列
			{1.0f,0.0f},
			{4.0f,16f},
			{16.0f,32f}
		};

	//データバッファ
	private static final int maxRecordCount = 3000;//バッファの初期容量
	/**
	 * Shared static buffer; clearRecords locks on this list itself, so any other code that touches
	 * it together with recordCount should hold the same lock.
	 */
	protected static ArrayList<String> recordBuffer = new ArrayList<String>(maxRecordCount);
	/**
	 * Reset together with recordBuffer inside clearRecords.
	 */
	private static int recordCount=0;

	/**
	 * ペースカーブ上で値に対応する点を線形補間で求める
	 */
	public static float getPaceCurveValue(int curveType, float value) {
		// curveType 0 selects the short curve, 1 the long curve, and any other value the basic
		// curve.
		float[][] curve;
		switch(curveType){
		case 0:
			curve = paceCurveShort;
			break;
		case 1:
			curve = paceCurveLong;
			break;
		default:
			curve = paceCurveBasic;
			break;
		}
		// Zero, negative and NaN inputs all skip the search and return 1.0, the x of each curve's
		// first point.
		if(!(value <= 0.0f)){
			if(value > 100.0f)value = 100.0f;
			// Loop index 0 never matches for a positive value, because every curve has y = 0 in
			// row 0; so curve[i-1] is always a valid row when the branch runs.
			for(int i=0;i<curve.length;i++){
				if(value <= curve[i][1] || i == curve.length - 1){
					float x0 = curve[i-1][0];
					float y0 = curve[i-1][1];
					// Inverse linear interpolation from y to x; beyond the last point the last
					// segment is extrapolated. Basic curve, value 20: i = 2,
					// (16-4)*(20-16)/(32-16)+4 = 7. Value 100: (12*84)/16+4 = 67.
					return (curve[i][0] - x0) * (value - y0) / (curve[i][1] - y0) + x0;
				}
			}
			return 1.0f;
		}
		return 1.0f;
	}

	/**
	 * フォントテーマの色を返す（colorType 0:文字色 1:背景色 それ以外:枠色）
	 */
	public static int getThemeColor(SharedPreferences prefs, int colorType, int page, int tag) {
		// Starts at theme 2, so a preference value that fails to parse falls through to the
		// default branch using colorThemeColors[2].
		int theme = 2;
		int backColor = Color.WHITE;
		int textColor = Color.BLACK;
		int frameColor;
		try{
			// The preference is stored as a string and parsed, and its default comes from
			// colorThemeValues[2].
			theme = Integer.parseInt(prefs.getString("setteing_fonttheme", colorThemeValues[2]));
			// Theme 0 takes all three colors straight from preferences, and its background keeps
			// whatever alpha was stored.
			if(theme == 0){
				textColor = prefs.getInt("setteing_fto_colorA", Color.BLACK);
				backColor = prefs.getInt("setteing_fto_colorB", Color.WHITE);
				frameColor = prefs.getInt("setteing_fto_colorC", Color.BLACK);
			}else{
				frameColor = Color.BLACK;
				backColor = Color.WHITE;
				textColor = Color.BLACK;
			}
		}catch(Exception e){
			logInfo("設定値のパースに失敗しました" + e.getMessage());
			frameColor = Color.BLACK;
		}
		int defaultBackColor = Color.argb(180, 255, 255, 255);
		int defaultTextColor = Color.rgb(0, 0, 0);
		int defaultFrameColor = Color.rgb(0, 0, 0);
		switch(theme){
		case 0:
			break;
		case 1:
			textColor = prefs.getInt("setteing_tagid_colorA_ofpage" + page + "_oftag" + tag, Color.BLACK);
			int tagBackColor = prefs.getInt("setteing_tagid_colorB_ofpage" + page + "_oftag" + tag, Color.WHITE);
			frameColor = prefs.getInt("setteing_tagid_colorC_ofpage" + page + "_oftag" + tag, Color.BLACK);
			// Keeps the tag's RGB and forces alpha to 0xb4 (180), matching the alpha of
			// defaultBackColor. Example: 0xff336699 becomes 0xb4336699.
			backColor = 0xffffff & tagBackColor | 0xb4000000;
			break;
		default:
			// Each of the three colors is read on its own so that a short or missing
			// colorThemeColors row falls back per color rather than all at once.
			try{
				textColor = colorThemeColors[theme][0];
			}catch(Exception e){
				textColor = defaultTextColor;
			}
			try{
				backColor = colorThemeColors[theme][1] & 0xffffff | 0xb4000000;
			}catch(Exception e){
				backColor = defaultBackColor;
			}
			try{
				frameColor = colorThemeColors[theme][2];
			}catch(Exception e){
				frameColor = defaultFrameColor;
			}
			break;
		}
		// colorType 0 returns the text color, 1 the background color, and anything else the frame
		// color.
		return colorType != 0 ? colorType == 1 ? backColor : frameColor : textColor;
	}

	/**
	 * 指定領域に収まる文字サイズと行間を求める（上位16bit:行間 下位16bit:文字サイズ）
	 */
	protected static int fitTextSize(String text, int maxWidth, int maxHeight, int minSize, int maxSize, int minSpacing) {
		// Result packs line spacing in the upper 16 bits and text size in the lower 16; callers
		// mask with 0xffff to get the size.
		int size = 1;
		if(maxWidth <= 0)maxWidth = 1;
		if(maxHeight <= 0)maxHeight = 1;
		if(minSize <= 0)minSize = 1;
		// Sizes are tried from maxSize downward; when maxSize is 0 or less the search starts and
		// ends at size 1.
		if(maxSize > 0)size = maxSize;
		int ret;
		if(text == null){
			// A null text gets spacing 1 and size minSize without any measuring.
			ret = 0x10000 | minSize;
		}else{
			int newLines = countOccurrences(text, "\n");
			Paint paint = new Paint();
			// Each size is checked for width first; only then are spacings from size/2 down to
			// minSpacing+1 tried against the height. A size whose size/2 is not above minSpacing
			// is never accepted.
			for(;size >= minSize;size--){
				int spacing = size / 2;
				paint.setTextSize(size);
				int lines = newLines + 1;
				if(measureMaxLineWidth(text, paint) <= maxWidth){
					for(;spacing > minSpacing;spacing--){
						// Example: two lines, maxHeight 30, size 12, spacing 6: 2*12 + 1*6 = 30
						// fits, so the result is 6<<16 | 12 = 0x6000C, provided the widest line
						// fits maxWidth.
						if(lines * size + (lines - 1) * spacing <= maxHeight){
							return spacing << 16 | size;
						}
					}
				}
			}
			// Reached when no size fits; the caller still gets minSize, with spacing 1.
			ret = 0x10000 | minSize;
		}
		return ret;
	}

	/**
	 * 1行の文字を描画し、描画した高さを返す
	 * align: 0x1000000=下揃え 0x2000000=右揃え 0x4000000=左右中央 0x8000000=上下中央
	 * bgMode: 1=背景塗り 2=枠付き背景
	 */
	public static int drawTextLine(String text, Canvas canvas, int x, int y, Paint paint, int bgMode, int align, int bgColor, int textColor, int frameColor) {
		// Width and height come from the paint's current text size, so the caller must set the
		// size before this call.
		int width = (int) paint.measureText(text);
		int height = (int) paint.getTextSize();
		// The alignment flags move the top-left corner from the anchor point (x, y); with none
		// set, (x, y) is the top-left of the text box.
		if((Sprite.SP_ALIGN_BOTTOM & align) != 0)y -= height;
		if((Sprite.SP_ALIGN_RIGHT & align) != 0)x -= width;
		if((Sprite.SP_ALIGN_HCENTER & align) != 0)x -= width / 2;
		if((Sprite.SP_ALIGN_VCENTER & align) != 0)y -= height / 2;
		Rect rect = new Rect(x, y, x + width, y + height);
		paint.setStyle(Paint.Style.FILL);
		if(bgMode == 1){
			paint.setColor(bgColor);
			canvas.drawRect(rect, paint);
		}
		// Mode 2 strokes a frame centred on the box edge, which is why it is grown by half a
		// stroke each way, and then fills the inside over it.
		if(bgMode == 2){
			// Stroke is the screen density truncated to an int, e.g. density 2.0 gives a 2-pixel
			// frame that extends 1 pixel past each side.
			int stroke = (int) (1.0f * TrapActivity.density);
			paint.setStrokeWidth(stroke);
			Rect frameRect = new Rect(x - stroke / 2, y - stroke / 2, x + width + stroke / 2, y + height + stroke / 2);
			paint.setColor(frameColor);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(frameRect, paint);
			Rect fillRect = new Rect(x, y, width + x, y + height);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(bgColor);
			canvas.drawRect(fillRect, paint);
			// The frame's extra thickness is added to the returned height so that callers summing
			// heights include it.
			height += stroke;
		}
		paint.setColor(textColor);
		// ascent() is negative, so subtracting it puts the baseline below y and keeps y as the top
		// of the glyphs.
		canvas.drawText(text, x, y - (int) paint.ascent(), paint);
		return height;
	}

	/**
	 * 改行区切りの各行のうち最大の描画幅を返す
	 */
	protected static int measureMaxLineWidth(String text, Paint paint) {
		int maxWidth = 0;
		if(text != null && paint != null){
			boolean hasNext = true;
			maxWidth = 0;
			// Text is cut at each newline; a trailing newline yields a final empty line of width
			// 0, which cannot raise the maximum.
			String rest = text;
			while(hasNext){
				int index = rest.indexOf('\n');
				if(index == -1){
					index = rest.length();
					hasNext = false;
				}
				String line = rest.substring(0, index);
				if(hasNext){
					index++;
					rest = rest.substring(index);
				}
				int width = (int) paint.measureText(line);
				// Keeps the running maximum. Null text or a null paint returns 0.
				if(width <= maxWidth)width = maxWidth;
				maxWidth = width;
			}
		}
		return maxWidth;
	}

	/**
	 * 文字列中の出現回数を返す（searchは正規表現として扱う）
	 */
	protected static int countOccurrences(String text, String search) {
		// search is used as a regular expression; the count comes from how much shorter the text
		// gets after removing all matches. Example: "a\nb\nc" with "\n": (5 - 3) / 1 = 2.
		return text != null && search != null && search.length() != 0
				? (text.length() - text.replaceAll(search, "").length()) / search.length() : 0;
	}

	/**
	 * ピン画像に文字を書いたマーカー用ビットマップを作る
	 */
	public static Bitmap createMarkerBitmap(Context ctx, int resId, int type, String label, float size) {
		// Scale factor is 42*size/150, applied to both bitmap dimensions; e.g. size 1.0 gives
		// about 0.28 of the resource's pixel size.
		float scale = 42.0f * size / 150.0f;
		Bitmap base = BitmapFactory.decodeResource(ctx.getResources(), resId);
		Bitmap marker = Bitmap.createScaledBitmap(base, (int) (base.getWidth() * scale),
				(int) (scale * base.getHeight()), true);
		Canvas canvas = new Canvas(marker);
		// Text may use up to 0.885 of the marker width and two thirds of its height, with a
		// minimum size of 6 and zero extra spacing; only the size half of the packed result is
		// kept.
		int textSize = fitTextSize(label, (int) (marker.getWidth() * 0.88495576f), (int) (marker.getHeight() * 0.6666667f), 6,
				(int) (marker.getHeight() * 0.6666667f), 0) & 0xffff;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		int textColor = Color.BLACK;
		// The label color depends on which pin resource is drawn, each with its own preference key
		// and default; any other resource keeps black.
		if(resId == jp.gr.java_conf.preyuk.runnersmap.R.drawable.pin_150_red){
			textColor = prefs.getInt("setteing_marker_1_color_key", Color.WHITE);
		}else if(resId == jp.gr.java_conf.preyuk.runnersmap.R.drawable.pin_150_blue){
			textColor = prefs.getInt("setteing_marker_2_color_key", Color.GREEN);
		}else if(resId == jp.gr.java_conf.preyuk.runnersmap.R.drawable.pin_150_yellow){
			textColor = prefs.getInt("setteing_marker_3_color_key", Color.RED);
		}
		try{
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(textSize);
			// Raises the label by two density-scaled pixels above the 0.373-height anchor.
			int offset = 0 - (int) (1.0f * TrapActivity.density) * 2;
			//上下左右中央揃えで描画
			drawMultilineText(label, canvas, marker.getWidth() / 2, (int) (marker.getHeight() * 0.37333333f) + offset, paint, 0, Sprite.SP_OBJ_ALIGN_DEFAULT,
					Color.BLACK, textColor, Color.BLACK);
			base.recycle();
		}catch(Exception e){
			logInfo("文字を書くのに失敗しました :" + e.getMessage());
		}
		return marker;
	}

	public static final Bitmap loadDrawableBitmap(String name, Context ctx) throws FileNotFoundException {
		// getIdentifier returns 0 when no drawable has that name, which is turned into
		// FileNotFoundException so callers can handle a missing resource like a missing file.
		int identifier = ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
		if(identifier == 0){
			throw new FileNotFoundException("Not Found - " + name);
		}
		return BitmapFactory.decodeResource(ctx.getResources(), identifier);
	}

	/**
	 * marker以降の指定行数分の文字サイズを変えた文字列を返す
	 */
	public static SpannableString createSizedText(String text, String marker, float proportion, int lineCount) {
		// Returns null when the marker is absent or anything fails, e.g. a marker at the very end
		// of the text, which leaves split with no parts[1].
		SpannableString ret;
		try{
			int line = 1;
			if(text.indexOf(marker) != -1){
				ret = new SpannableString(text);
				int start = text.indexOf(marker);
				// split treats marker as a regular expression; parts[0] is the text before the
				// first match, so its length equals start.
				String[] parts = text.split(marker);
				int pos;
				// Walks forward through parts[1] one newline per extra line until lineCount lines
				// are covered; the next search starts two characters past the last newline found.
				for(pos = parts[1].indexOf("\n");pos != -1 && lineCount > line;pos = parts[1].indexOf("\n", pos + 2)){
					line++;
				}
				int end;
				if(lineCount == 0){
					end = parts[0].length() + marker.length();
				}else if(pos != -1){
					logInfo("aPos=" + pos);
					// Converts the newline position in parts[1] into a position in the whole text.
					// Example: "A\n#B\nC\nD", marker "#", lineCount 2: start 2, pos ends at 3, end
					// = 3+2+1 = 6, so the span covers "#B\nC".
					end = pos + (parts[0].length() + marker.length());
				}else{
					// Fewer newlines than lineCount means the span runs to the end of the text.
					end = ret.length();
				}
				ret.setSpan(new RelativeSizeSpan(proportion), start, end, 0);
			}else{
				ret = null;
			}
		}catch(Exception e){
			ret = null;
		}
		return ret;
	}

	protected static int getMaxChunkSize() {
		return 1000;
	}
	protected static void clearRecords(){
		// Resets the counter and the list under one lock so that no reader holding the same lock
		// sees one cleared without the other.
		synchronized (recordBuffer) {
			recordCount=0;
			recordBuffer.clear();
		}
	}
	/**
	 * Returns root + user folder + "/" only when aRootDir exists and is writable, otherwise null;
	 * the int argument plays no part.
	 */
	protected static String getFilePath(String aRootDir,int i) {
		File root = null;
		root = new File(aRootDir);
		String ret = null;
		if(root.exists()){
			if(root.canWrite()){
				String UserFolder = getUserFolder();
				ret = root.getAbsolutePath() + UserFolder + "/";
			}else log("getFilePath","エラー：ＳＤカードがありません1 aRootPath="+aRootDir);
		}else log("getFilePath","エラー：ＳＤカードがありません2 aRootPath="+aRootDir);
		return ret;
	}
	public static String getRootDir() {
		return rootDir;
	}
	public static String getDataDir() {
		return dataDir;
	}
	public static String getUserFolder() {
		String ret = "/android/data/" + packageName + "/rundata";
		return ret;
	}

	protected static String getExternalStoragePath(boolean isLegacy) {
		String ret = Environment.getExternalStorageDirectory().getPath();
		// The isLegacy flag only decides whether a log line is written; the returned path is
		// always Environment.getExternalStorageDirectory().
		if(!isLegacy && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
			log("getExternalStorageFromEnv", "KITKAT以降のAPILevel(" + android.os.Build.VERSION.SDK_INT + ")なので、APIによるパスを返却します");
		}
		return ret;
	}
	public static void createRootFolders() {
		//ルートが書き込み可能ならアプリ用フォルダを生成する
		File root = new File(getRootDir());
		if(root.exists()){
			if(root.canWrite()){
				createAppFolders(root);
			}
		}
	}
	/**
	 * Directories are created one level at a time with mkdir, so each parent exists before its
	 * child is made. Example: "/android/data/pkg/rundata" splits into "", "android", "data",
	 * "pkg", "rundata"; index 0 is the empty piece before the leading slash and is skipped.
	 */
	public static void createAppFolders(File aRootDir) {
		//ディレクトリを作成
		String UserFolder = getUserFolder().replaceAll("\\\\", "/");
		logInfo("SDカード上にアプリリソース配置用フォルダを生成します aUserFolder=" + UserFolder);
		String[] folderNames = UserFolder.split("/");
		String aFolder = aRootDir.getAbsolutePath();
		for(int i=1;i<folderNames.length;i++){
			aFolder = aFolder + "/" + folderNames[i];
			log("", "ディレクトリを作成します（ループA） aFolder=" + aFolder + " folderNames[" + i + "]=" + folderNames[i]);
			File aF = new File(aFolder);
			aF.mkdir();//既にあれば何もせずにfalseが返る
		}
	}
	public static String stripExtension(String fileName) {
		String ret = null;
		if(fileName == null){
			ret = null;
		}else{
			// The last dot decides: "a.b.gpx" gives "a.b"; a name with no dot is returned whole,
			// and ".hidden" gives an empty string.
			int index = fileName.lastIndexOf(".");
			if(index != -1)ret = fileName.substring(0,index);
			else ret = fileName;
		}
		return ret;
	}
	public static String getFileExtension(String fileName) {
		String ret = null;
		if(fileName == null){
			ret = null;
		}else{
			int index = fileName.lastIndexOf(".");
			// Returns what follows the last dot ("gpx" for "a.b.gpx"), or null when there is no
			// dot.
			if(index != -1)ret = fileName.substring(index+1);
		}
		return ret;
	}
	//データを構造体として保存、読み込みするための関数
	public static Object loadObject(Context ctx, String aKey, int fileType) throws IOException, ClassNotFoundException{
		Object objRet = null;
		// fileType 0 reads app-private internal storage through the Context; any other value reads
		// getDataDir() + aKey from shared storage.
		if(fileType==0){
			FileInputStream fis = ctx.openFileInput(aKey);
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				Object obj = ois.readObject();
				ois.close();
				objRet = obj;
			} finally {
				fis.close();
			}
		}else{
			File sdCardFile = new File(RunnerUtils.getDataDir() + aKey);
			FileInputStream fis = new FileInputStream(sdCardFile);
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				Object obj = ois.readObject();
				ois.close();
				objRet = obj;
			} finally {
				fis.close();
			}
		}

		return objRet;
	}
	/**
	 * Writes one Java-serialized object per key, replacing any earlier file; the same fileType
	 * must be passed to loadObject and deleteSavedFile to reach the same location.
	 */
	public static void saveObject(Context ctx, String aKey, Object aObject, int fileType) throws IOException{
		logInfo("saveObject start key=" + aKey + " filetype=" + fileType);
		if(fileType==0){
			FileOutputStream fos = null;
			// MODE_PRIVATE overwrites an existing file and keeps it readable only by this app.
			fos = ctx.openFileOutput(aKey, Context.MODE_PRIVATE);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(aObject);
				oos.flush();
				oos.close();
			} finally {
				fos.close();
			}
		}else{
			File sdCardFile = new File(RunnerUtils.getDataDir() + aKey);
			FileOutputStream fos = new FileOutputStream(sdCardFile);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(aObject);
				oos.flush();
				oos.close();
			} finally {
				fos.close();
			}
		}
	}
	/**
	 * Delete results are ignored, so a missing file is not reported.
	 */
	public static void deleteSavedFile(Context ctx, String aKey, int fileType) {
		if(fileType==0){
			ctx.deleteFile(aKey);
		}else{
			new File(RunnerUtils.getDataDir() + aKey).delete();
		}
	}

	public static void showMessageDialog(Context ctx, String message, String buttonText) {
		showMessageDialog(ctx, message, buttonText, Gravity.CENTER);
	}
	/**
	 * The message sits in a ScrollView so that long text stays readable inside the dialog; the
	 * text is white at 15sp.
	 */
	public static void showMessageDialog(Context ctx, String message, String buttonText, int gravity) {
		logInfo("1行ダイアログ表示");
		logInfo(message);
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		TextView textView = new TextView(ctx);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(gravity);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
		textView.setText(message);
		ScrollView scrollView = new ScrollView(ctx);
		scrollView.addView(textView);
		builder.setView(scrollView);
		builder.setPositiveButton(buttonText, new CloseDialogListener());
		builder.create().show();
	}

		/**
		 * 指定日の日の出または日の入り時刻を返します。
		 * sunType 0:日の入り それ以外:日の出（経度135度を基準とした時刻）
		 */
	public static Calendar calculateSunriseSunset(double lat, double lon, int sunType){
		return calculateSunriseSunset(lat, lon, sunType, Calendar.getInstance());
	}
	/**
	 * Returns the time in the device's default zone, to the whole minute with seconds set to 0;
	 * the result's date fields come from the date argument.
	 */
	public static Calendar calculateSunriseSunset(double lat, double lon, int sunType, Calendar date){
		final double DEG = 57.29577951308232;//180/π
		int year=date.get(Calendar.YEAR);
		int month=date.get(Calendar.MONTH)+1;
		int day=date.get(Calendar.DATE);
		// Days before each month in a non-leap year, indexed by month 1 to 12; index 0 is never
		// read. Leap days are ignored, so dn can be off by one from March on in a leap year.
		int[] days={0,0,31,59,90,120,151,181,212,243,273,304,334};
		int dn=days[month]+day;
		// Years since 2000 as a fraction, e.g. day 91 of 2013 gives 13 + 91/365.25 ≈ 13.249.
		double time= ((year-2000)*365.25+dn)/365.25;

		//太陽の黄経
		double L= 280.4603 + 360.00769 * time
				+ (1.9146 - 5e-05 * time) * Math.sin((357.538 + 359.991 * time) / DEG)
				+ 0.02 * Math.sin((355.05 + 719.981 * time) / DEG)
				+ 0.0048 * Math.sin((234.95 + 19.341 * time) / DEG)
				+ 0.002 * Math.sin((247.1 + 329.64 * time) / DEG)
				+ 0.0018 * Math.sin((297.8 + 4452.67 * time) / DEG)
				+ 0.0018 * Math.sin((251.3 + 0.2 * time) / DEG)
				+ 0.0015 * Math.sin((343.2 + 450.37 * time) / DEG)
				+ 0.0013 * Math.sin((81.4 + 225.18 * time) / DEG)
				+ 0.0008 * Math.sin((132.5 + 659.29 * time) / DEG)
				+ 0.0007 * Math.sin((153.3 + 90.38 * time) / DEG)
				+ 0.0007 * Math.sin((206.8 + 30.35 * time) / DEG)
				+ 0.0006 * Math.sin((29.8 + 337.18 * time) / DEG)
				+ 0.0005 * Math.sin((207.4 + 1.5 * time) / DEG)
				+ 0.0005 * Math.sin((291.2 + 22.81 * time) / DEG)
				+ 0.0004 * Math.sin((234.9 + 315.56 * time) / DEG)
				+ 0.0004 * Math.sin((157.3 + 299.3 * time) / DEG)
				+ 0.0004 * Math.sin((21.1 + 720.02 * time) / DEG)
				+ 0.0003 * Math.sin((352.5 + 1079.97 * time) / DEG)
				+ 0.0003 * Math.sin((329.7 + 44.43 * time) / DEG);
		//黄道傾斜角
		double ep= 23.439291 - time * 0.000130042;
		double RA= Math.atan(Math.tan(L / DEG) * Math.cos(ep / DEG)) * DEG;
		double sinL = Math.sin(L / DEG);
		//赤緯
		double px= Math.asin(Math.sin(ep / DEG) * sinL) * DEG;
		// Day of year as an angle over a 366-day cycle, feeding the equation-of-time series, which
		// is in hours.
		double tz= dn * 2 * Math.PI / 366.0;
		//均時差
		double et= -0.0002786049 + 0.1227715 * Math.cos(1.498311 + tz) - 0.1654575 * Math.cos(2.0 * tz - 1.261546)
				- Math.cos(tz * 3.0 - 1.1571) * 0.0053538;
		double latRad = lat / DEG;
		double pxRad = px / DEG;
		double sinLat = Math.sin(latRad);
		double cosLat = Math.cos(latRad);
		double sinPx = Math.sin(pxRad);
		double cosPx = Math.cos(pxRad);
		// Uses a 90.84° zenith, just below the horizon. Where the sun does not rise or set that
		// day, cosH falls outside [-1, 1], acos gives NaN, and the int casts below turn it into
		// 00:00.
		double cosH = (Math.cos(90.84 / DEG) - sinLat * sinPx) / (cosPx * cosLat);
		double hourAngle = DEG * Math.acos(cosH);
		double cosHPerHour = cosH / 15.0;
		// Hours of longitude east or west of 135°E, subtracted so that times are local to the
		// 135°E meridian rather than to the point itself.
		double lonOffset = (lon - 135.0) / 15.0;
		// Example: lat 35°, lon 135°, near an equinox: declination ≈ 0, cosH ≈ -0.0179, hour angle
		// ≈ 91.0°, so sunrise ≈ 12 - 6.07 - 0 - et.
		double sunrise = 12.0 - hourAngle / 15.0 - lonOffset - et;
		double sunset = hourAngle / 15.0 + 12.0 - lonOffset - et;
		// Splits decimal hours into truncated hour and minute, e.g. 5.93 h gives hour 5 and 55.8
		// minutes, truncated to 55.
		double riseFraction = sunrise % 1.0;
		double riseHour = sunrise - riseFraction;
		double riseMinutes = riseFraction * 60.0;
		double riseMinute = riseMinutes - riseMinutes % 1.0;
		double setFraction = sunset % 1.0;
		double setHour = sunset - setFraction;
		double setMinutes = 60.0 * setFraction;
		double setMinute = setMinutes - setMinutes % 1.0;

		NumberFormat instance = NumberFormat.getInstance();
		instance.setMaximumFractionDigits(0);
		Calendar retValue = null;
		// The hours above are of UTC+9, the zone of 135°E, so the date and time are set there.
		retValue = Calendar.getInstance(TimeZone.getTimeZone("GMT+09:00"));
		// clear() removes the current time's fields so that only the date and time set next define
		// the instant.
		retValue.clear();
		if(sunType==0){
			retValue.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), (int) setHour, (int) setMinute, 0);//日の入り
		}else{
			retValue.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), (int) riseHour, (int) riseMinute, 0);//日の出
		}
		// The instant is fixed first, then its fields are read in the device's zone.
		retValue.getTimeInMillis();
		retValue.setTimeZone(TimeZone.getDefault());
		return retValue;
	}

	/**
	 * ミリ秒の時間を文字列にする
	 */
	public static String formatTime(Long aTime, int type) {
		String ret;
		// A null time gives a fixed Japanese message in every locale.
		if(aTime == null){
			ret = "データがありません";
		}else{
			boolean isJa = isJapanese();
			String hour = isJa ? "時間" : "h";
			String minute = isJa ? "分" : "m";
			String second = isJa ? "秒" : "s";
			boolean isNegative = false;
			long time = aTime;
			// A negative duration is formatted from its absolute value, with "-" put in front by
			// every type except 3.
			if(time < 0L){
				time = 0L - time;
				isNegative = true;
			}
			String sign = isNegative ? "-" : "";
			ret = "タイプ指定が不正ですtype=" + type;
			switch(type){
			case 0:
				// Type 0 shows hours only from one hour up, and always shows hundredths of a
				// second last. Example: 3723456 ms gives 01h02m03s45 in a non-Japanese locale.
				if(time >= 3600000L){
					ret = String.format(sign + "%02d%s%02d%s%02d%s%02d", time / 3600000L, hour,
							time / 60000L % 60L, minute, time / 1000L % 60L, second, time / 10L % 100L);
					break;
				}
				ret = String.format(sign + "%02d%s%02d%s%02d", time / 60000L % 60L, minute,
						time / 1000L % 60L, second, time / 10L % 100L);
				break;
			case 1:
				if(time >= 3600000L){
					// Type 1 shows hours and minutes only, padded with spaces, not zeros, by %2d.
					ret = String.format(sign + "%2d%s%02d%s", time / 3600000L, hour, time / 60000L % 60L, minute);
					break;
				}
				ret = String.format(sign + "%2d%s", time / 60000L % 60L, minute);
				break;
			case 2:
				// Type 2 is zero-padded hours, minutes and seconds; formatPace uses it.
				if(time >= 3600000L){
					ret = String.format(sign + "%02d%s%02d%s%02d%s", time / 3600000L, hour,
							time / 60000L % 60L, minute, time / 1000L % 60L, second);
					break;
				}
				ret = String.format(sign + "%02d%s%02d%s", time / 60000L % 60L, minute, time / 1000L % 60L, second);
				break;
			// Type 3 drops every zero part and the sign, so 0 ms yields an empty string and
			// 3600000 ms yields "1h".
			case 3:
				int seconds = (int) (time / 1000L) % 60;
				int minutes = (int) (time / 60000L % 60L);
				int hours = (int) (time / 3600000L);
				ret = "";
				if(hours != 0)ret = ret + String.format("%d%s", hours, hour);
				if(minutes != 0)ret = ret + String.format("%d%s", minutes, minute);
				if(seconds != 0)ret = ret + String.format("%d%s", seconds, second);
				break;
			case 4:
				// Type 4 is like type 2, but hours and minutes are padded with spaces.
				if(time >= 3600000L){
					ret = String.format(sign + "%2d%s%2d%s%02d%s", time / 3600000L, hour,
							time / 60000L % 60L, minute, time / 1000L % 60L, second);
					break;
				}
				ret = String.format(sign + "%2d%s%02d%s", time / 60000L % 60L, minute, time / 1000L % 60L, second);
				break;
			// Unknown types return the error text set before the switch.
			default:
				break;
			}
		}
		return ret;
	}

	public static String formatDateTime(Long aLong, int format, Object pattern) {
		return formatDateTime(aLong, format, pattern, null, null, null, null, null, null);
	}
	public static String formatDateTime(Long aLong, int format, Object pattern, String yearUnit, String monthUnit, String dayUnit, String hourUnit, String minuteUnit, String secondUnit) {
		final int FORMAT_STANDARD = 0;
		final int FORMAT_SHORT = 1;
		final int FORMAT_INVERSEREF = 2;
		final int LOCALE_JP = 0;
		final int LOCALE_US = 1;
		final int LOCALE_DEFAULT = 2;
		String ret = null;
		if(aLong == null){
			if(isJapanese()){
				ret="データがありません";
			}else{
				ret = "no data";
			}
		}else{
			// Locale mode picks field order: Japanese is year-month-day, US is month/day/year, and
			// any other locale is day/month/year.
			int localeMode = LOCALE_DEFAULT;
			if(isJapanese())localeMode=LOCALE_JP;
			else if(Locale.getDefault().equals(Locale.US))localeMode=LOCALE_US;
			else localeMode = LOCALE_DEFAULT;
			String year = " year";
			String month = " month";
			String day = " day";
			String hour = ":";
			String minute = ":";
			String second = "";
			// Each null unit falls back to a locale default; a non-null unit replaces it as given.
			if(yearUnit == null){
				if(isJapanese()){
					year = "年";
				}else{
					year = "/";
				}
			}else{
				year = yearUnit;
			}
			if(monthUnit == null){
				if(isJapanese()){
					month = "月";
				}else{
					month = "/";
				}
			}else{
				month = monthUnit;
			}
			if(dayUnit == null){
				if(isJapanese()){
					day = "日";
				}else{
					day = " ";
				}
			}else{
				day = dayUnit;
			}
			if(hourUnit == null){
				if(isJapanese()){
					hour = "時";
				}else{
					hour = ":";
				}
			}else{
				hour = hourUnit;
			}
			if(minuteUnit == null){
				if(isJapanese()){
					minute = "分";
				}else{
					minute = ":";
				}
			}else{
				minute = minuteUnit;
			}
			if(secondUnit == null){
				if(isJapanese()){
					second = "秒";
				}else{
					second = "";
				}
			}else{
				second = secondUnit;
			}
			Date dDate = new Date(aLong);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dDate);
			ret = "no type. :" + format;
			switch(format){
			case FORMAT_STANDARD:
				// A null or non-String pattern selects the fixed full layout for the locale,
				// ignoring the unit arguments.
				if(pattern==null || !(pattern instanceof String)){
					if(localeMode==LOCALE_JP) ret = String.format(Locale.getDefault(), "%d年%d月%d日%02d時%02d分%02d秒", cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND));
					else if(localeMode==LOCALE_US) ret = String.format(Locale.getDefault(), "%d/%d/%d %02d:%02d:%02d", cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE),cal.get(Calendar.YEAR),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND));
					else ret = String.format(Locale.getDefault(), "%d/%d/%d %02d:%02d:%02d", cal.get(Calendar.DATE),cal.get(Calendar.MONTH)+1,cal.get(Calendar.YEAR),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND));
				}else{
					// Pattern letters are Y year, m month, d day, H hour, M minute, S second; only
					// their presence matters, and the locale decides their order.
					String arr = (String)pattern;
					ret="";
					if(localeMode==LOCALE_JP){
						if(arr.indexOf("Y")!=-1) ret+= String.format(Locale.getDefault(), "%d%s", cal.get(Calendar.YEAR),year);
						if(arr.indexOf("m")!=-1) ret+= String.format(Locale.getDefault(), "%d%s", cal.get(Calendar.MONTH)+1,month);
						if(arr.indexOf("d")!=-1) ret+= String.format(Locale.getDefault(), "%d%s", cal.get(Calendar.DATE),day);
					}else if(localeMode==LOCALE_US){
						if(arr.indexOf("m")!=-1) ret+= String.format(Locale.getDefault(), "%d%s", cal.get(Calendar.MONTH)+1,month);
						// The US and other layouts hard-code the day and year separators, based on
						// whether Y and H are present, instead of using dayUnit and yearUnit.
						// Example US, pattern "YmdHM", 2013-03-05 07:08: "3/" + "5/" + "2013 " +
						// "07:" + "08" = "3/5/2013 07:08".
						if(arr.indexOf("d")!=-1) ret+= String.format(Locale.getDefault(), "%d%s", cal.get(Calendar.DATE),(arr.indexOf("Y")!=-1)?"/":" ");
						if(arr.indexOf("Y")!=-1) ret+= String.format(Locale.getDefault(), "%d%s", cal.get(Calendar.YEAR),(arr.indexOf("H")!=-1)?" ":"");
					}else{
						if(arr.indexOf("d")!=-1) ret+= String.format(Locale.getDefault(), "%d%s", cal.get(Calendar.DATE),"/");
						if(arr.indexOf("m")!=-1) ret+= String.format(Locale.getDefault(), "%d%s", cal.get(Calendar.MONTH)+1,(arr.indexOf("Y")!=-1)?"/":" ");
						if(arr.indexOf("Y")!=-1) ret+= String.format(Locale.getDefault(), "%d%s", cal.get(Calendar.YEAR),(arr.indexOf("H")!=-1)?" ":"");
					}
					if(arr.indexOf("H")!=-1) ret+= String.format(Locale.getDefault(), "%02d%s", cal.get(Calendar.HOUR_OF_DAY),hour);
					// Outside Japanese locales the minute unit is added only when seconds follow,
					// so "HM" ends at the bare minutes rather than with a trailing colon.
					if(arr.indexOf("M")!=-1)
						if(isJapanese()||arr.indexOf("S")!=-1)ret+= String.format(Locale.getDefault(), "%02d%s", cal.get(Calendar.MINUTE),minute);
						else ret+= String.format(Locale.getDefault(), "%02d", cal.get(Calendar.MINUTE));
					if(arr.indexOf("S")!=-1) ret+= String.format(Locale.getDefault(), "%02d%s", cal.get(Calendar.SECOND),second);
				}
				break;
			case FORMAT_SHORT:
				// The short form keeps the year modulo 1000, so 2013 prints as 13.
				if(localeMode==LOCALE_JP) ret = String.format("%d年%d月%d日%02d時%02d分%02d秒", cal.get(Calendar.YEAR)%1000,cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND));
				else if(localeMode==LOCALE_US) ret = String.format("%d/%d/%d %02d:%02d:%02d", cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE),cal.get(Calendar.YEAR)%1000,cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND));
				else ret = String.format("%d/%d/%d %02d:%02d:%02d", cal.get(Calendar.DATE),cal.get(Calendar.MONTH)+1,cal.get(Calendar.YEAR)%1000,cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND));
				break;
			case FORMAT_INVERSEREF:	//ＩＳＯ８６０１スタンダードの派生
				// Formats in UTC with milliseconds and a literal 'Z' suffix, independent of the
				// locale mode and units.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				ret = sdf.format(dDate);
				break;
			}
		}
		return ret;
	}
	/**
	 * Reads year, month (1-based as written), day, hour, minute and second from fixed offsets at
	 * the start of the name; slot 6 is never set. Other extensions, null, or any parse error give
	 * all zeros.
	 */
	public static int[] parseDateFromFileName(Context ctx, String fileNameEx, int format) {
		int[] ret = new int[7];
		if(fileNameEx == null) return ret;
		try{
			if(fileNameEx.toLowerCase().endsWith(".rmd")){
				ret[0] = Integer.parseInt(fileNameEx.substring(0,4));//2012-10-24T08:16:57.0Z
				ret[1] = Integer.parseInt(fileNameEx.substring(5,7));
				ret[2] = Integer.parseInt(fileNameEx.substring(8,10));
				ret[3] = Integer.parseInt(fileNameEx.substring(11,13));
				ret[4] = Integer.parseInt(fileNameEx.substring(14,16));
				ret[5] = Integer.parseInt(fileNameEx.substring(17,19));
			}
			if(fileNameEx.toLowerCase().endsWith(".gpx")){
				ret[0] = Integer.parseInt(fileNameEx.substring(0,4));
				ret[1] = Integer.parseInt(fileNameEx.substring(5,7));
				ret[2] = Integer.parseInt(fileNameEx.substring(8,10));
				ret[3] = Integer.parseInt(fileNameEx.substring(11,13));
				ret[4] = Integer.parseInt(fileNameEx.substring(14,16));
				ret[5] = Integer.parseInt(fileNameEx.substring(17,19));
			}
		}catch(Exception e){
			ret = new int[7];
		}
		return ret;
	}
	public static String formatDistance(double aMeter, boolean isYardPound) {
		String ret = "";
		try{
			if(isYardPound){
				// Meters times 3.28084 rounded to whole feet; the metric form keeps one decimal.
				// String.format uses the default locale, so the decimal separator can be a comma.
				ret = String.format("%.0f", 3.28084f * aMeter) + "feets";
			}else{
				ret = String.format("%.1f", aMeter) + "m";
			}
		}catch(Exception e){
			
		}
		return ret;
	}
	public static String formatDistanceUnit(float distance, int mode, boolean isYardPound) {
		String ret = "";
		switch(mode){
		case 0:
			// Below 5000 m the value is shown as whole meters, truncated, so 4999.9 gives "4999m";
			// from 5000 up it is kilometers, "5.00Km". Modes other than 0 return an empty string.
			final int lengthLimit = 5000;// 閾値を設ける
			if(isYardPound){
				// Yard-pound always shows miles, with two decimals at any distance.
				ret=String.format("%.2fmi", distance / 1000f * 0.621371f);
			}else{
				if(distance < lengthLimit){//m単位
					ret=String.format("%dm", (int)distance);
				}else{//Km単位
					ret=String.format("%.2fKm", distance / 1000f);
				}
			}
			break;
		}
		return ret;
	}
	public static String formatWeight(float kg, boolean isYardPound) {
		return isYardPound ? String.format("%.2flb", 2.20462f * kg) : String.format("%.2fkg", kg);
	}
	public static String formatPace(long msPerKm, boolean isYardPound) {
		// A per-km pace times 1.60934 gives the per-mile pace. Example: 300000 ms/km is
		// "05m00s/Km" or "08m02s/mi" in a non-Japanese locale.
		float pace = msPerKm;
		return isYardPound ? formatTime((long) (pace * 1.60934f), 2) + "/mi" : formatTime((long) pace, 2) + "/Km";
	}
	public static String formatSpeed(float kmPerHour, boolean isYardPound) {
		return isYardPound ? String.format("%.2fmi/h", 0.621371f * kmPerHour)
				: String.format("%.2fKm/h", kmPerHour);
	}
	/*
	 * fadeLevelが100未満なら各色成分を半分にする
	 */
	public static int fadeColor(int baseColor, int fadeLevel){
		int color = baseColor;
		if(fadeLevel < 100){
			int blueE = color & 0x000000ff;	//青
			int greenE = color & 0x0000ff00;	//緑
			int redE = color & 0x00ff0000;	//赤
			int alphaC = color & 0xff000000;	//非透明度
			redE = redE & 0x00ff0000;
			greenE = greenE & 0x0000ff00;
			blueE = blueE & 0x000000ff;
			// Each channel is halved inside its own byte, then masked, so a bit shifted out of red
			// or green does not leak into the channel below. Example: 0xFF80C0FF becomes
			// 0xFF40607F; alpha is kept as it is.
			redE = redE / 2 & 0x00ff0000;
			greenE = greenE / 2 & 0x0000ff00;
			blueE = blueE / 2 & 0x000000ff;
			color = alphaC | redE | greenE | blueE;
		}
		return color;
	}
	public static boolean isJapanese() {
		boolean ret = false;
		try{
			ret = isJapaneseLocale(Locale.getDefault().toString());
		}catch(Exception e){
			
		}
		return ret;
	}

	/**
	 * True for "ja_JP", "ja", or any locale string containing "jp" or "ja", compared
	 * case-insensitively; a null argument throws inside the try and returns false.
	 */
	public static boolean isJapaneseLocale(String aLocale) {
		boolean ret = false;
		try{
			if(aLocale.toLowerCase().equals(Locale.JAPAN.toString().toLowerCase())
					|| aLocale.toLowerCase().equals(Locale.JAPANESE.toString().toLowerCase())
						|| (aLocale.toLowerCase().indexOf("jp")!=-1)
							|| (aLocale.toLowerCase().indexOf("ja")!=-1))
								ret= true;
		}catch(Exception e){
			
		}
		return ret;
	}

	/**
	 * 改行区切りの文字列の描画サイズを返す（[0]:幅 [1]:高さ）
	 */
	public static int[] measureTextBlock(String text, Canvas canvas, int x, int y, Paint paint, int bgMode, int align, int bgColor, int textColor, int frameColor) {
		int[] size = new int[2];
		if(text != null){
			int textSize = (int) paint.getTextSize();
			boolean hasNext = true;
			String rest = text;
			while(hasNext){
				int index = rest.indexOf('\n');
				if(index == -1){
					index = rest.length();
					hasNext = false;
				}
				String line = rest.substring(0, index);
				if(hasNext){
					index++;
					rest = rest.substring(index);
				}
				size[1] += textSize;
				int width = (int) paint.measureText(line);
				if(size[0] < width)size[0] = width;
			}
			// The padding is twice the density truncated to an int, e.g. density 2.0 gives 4, so
			// the height gains 2.
			int padding = (int) (1.0f * TrapActivity.density) * 2 / 2 * 2;
			int height = size[1];
			size[1] = padding / 2 + height;
		}
		return size;
	}

	/**
	 * 改行区切りの文字列を1行ずつ描画し、描画した高さの合計を返す
	 */
	public static int drawMultilineText(String text, Canvas canvas, int x, int y, Paint paint, int bgMode, int align, int bgColor, int textColor, int frameColor) {
		int total = 0;
		if(text != null){
			int textSize = (int) paint.getTextSize();
			// The same padding as measureTextBlock; each line is placed textSize + padding/2 below
			// the previous one.
			int padding = (int) (1.0f * TrapActivity.density) * 2 / 2 * 2;
			int lineIndex = 0;
			total = 0;
			String rest = text;
			boolean hasNext = true;
			while(hasNext){
				int index = rest.indexOf('\n');
				if(index == -1){
					index = rest.length();
					hasNext = false;
				}
				String line = rest.substring(0, index);
				if(hasNext){
					index++;
					rest = rest.substring(index);
				}
				total += drawTextLine(line, canvas, x, textSize * lineIndex + y + padding / 2 + padding / 2 * lineIndex, paint, bgMode, align, bgColor, textColor, frameColor);
				lineIndex++;
			}
		}
		return total;
	}

		public static String[] listSavedFiles(Context ctx, int fileType) {
			String[] ret = null;
			logInfo("ファイルリストを取得します filetype=" + fileType);
			if(fileType==0){
				// fileType 0 lists the app's internal files through the Context.
				ret = ctx.fileList();
			}else{
				try{
					File dataDir = new File(RunnerUtils.getDataDir());
					File[] dataFiles = dataDir.listFiles();
					List<String> dataList = new ArrayList<String>();
					// listFiles returns null for a missing or unreadable directory, which gives an
					// empty array here; any exception instead leaves the result null.
					if(dataFiles!=null){
						for(int i=0;i<dataFiles.length;i++){
							if(dataFiles[i].isFile())dataList.add(dataFiles[i].getName());
						}
					}
					ret = dataList.toArray(new String[0]);
				}catch(Exception e){
					logInfo("SDカードアクセスエラー e=" + e.getMessage());
					logError("SDカードアクセスエラー");
				}
			}
			return ret;
		}
		/**
		 * Picks one cell from every row; a row shorter than columnIndex + 1 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static String[] getColumn(String[][] from,int columnIndex){
			String[] ret = null;
			List<String> tmp = new ArrayList<String>();
			for(int i=0;i<from.length;i++){
				tmp.add(from[i][columnIndex]);
			}
			ret = tmp.toArray(new String[0]);
			return ret;
		}
		protected static void logError(String string) {
			// Passing a new Throwable makes Log.d record the caller's stack trace together with
			// the message.
			Log.d("RunnersMap",string,new Throwable());
			return;
		}
		protected static void logInfo(String aMsg) {
			log("def",aMsg);
		}
		protected static void log(String methodName, String aMsg) {
			// Returns without writing anything, so messages sent through log and logInfo produce
			// no output; only logError writes to the Android log.
			return;
		}

		/**
		 * Requests elevations for the points from index fetchedCount onward and returns them in
		 * point order. Because the URL is capped, the result can cover only a first part of the
		 * remaining points, so the caller can call again with a larger offset.
		 */
		public static Double[] fetchElevations(List <LatLng> aPointList, int fetchedCount) {
			Double[] ret = new Double[]{};
			if(aPointList != null && aPointList.size()>0){
				// Nothing is left to fetch, so the empty array is returned without any request.
				if(aPointList.size() <= fetchedCount)return ret;
				HttpClient httpclient = new DefaultHttpClient();
				logInfo("高度リクエストa1 offset=" + fetchedCount);
				String url = "";
				try{
					// The host can be replaced through the system property
					// runnersmap.elevation.base; the path requests the XML form of the Elevation
					// API.
					url = System.getProperty("runnersmap.elevation.base", "http://maps.googleapis.com") + "/maps/api/elevation/xml?sensor=true&locations=";
					int locSize = aPointList.size();
					int urlLen = url.length();
					int aIndex = fetchedCount;
					int count = 0;
					for(;aIndex < locSize;aIndex++){
						// Points after the first are joined with a URL-encoded "|" ("%7C"), so
						// each separator adds three characters to the URL length.
						String tmp = (aIndex==fetchedCount?"":URLEncoder.encode("|", "UTF-8")) + aPointList.get(aIndex).latitude + "," + aPointList.get(aIndex).longitude;
						// Stops before the URL would reach 2000 characters; the point that would
						// cross the limit is left for a later call.
						if(urlLen + tmp.length() >= 2000){
							logInfo("１クエリの文字数を超えたので今回はここまでにします。");
							break;
						}
						url += tmp;
						urlLen += tmp.length();
						count++;
						if(count >= 25000){
							logInfo("制限数を超えるのでキャンセルします");
							return null;
						}
					}
				}catch(Exception e){
					logInfo("e.getMessage()=" + e.getMessage());
					return ret;
				}
				HttpGet httpget = new HttpGet(url);
			    try {
			      HttpResponse response = httpclient.execute(httpget);
			      StatusLine status = response.getStatusLine();
			      int statusCode = status.getStatusCode();
			      logInfo("高度リクエストの結果ステータス=" + statusCode);
			      // Any status other than 200, or a failed request, leaves the empty array as the
			      // result.
			      if (HttpStatus.SC_OK == statusCode) {
			        try{
						ByteArrayOutputStream ostream = new ByteArrayOutputStream();
						HttpEntity entity = response.getEntity();
						entity.writeTo(ostream);
						ret = parseElevationXml(ostream.toString());
					} catch (Exception e) {
						logInfo("パースエラー e:" + e.getMessage());
					}
			      } else {
			    	  logInfo("Status" + statusCode);
			      }
			    } catch (Exception e) {
					logInfo("Execute エラー e:" + e.getMessage());
			    } finally {
			    	// The client is created per call, and its connection manager is shut down on
			    	// every path once the request has been attempted.
			    	httpclient.getConnectionManager().shutdown();
			    }
			}
		    return ret;
		}
		/**
		 * Collects every <elevation> value in document order; if parsing fails partway, the values
		 * gathered so far are returned.
		 */
		private static Double[] parseElevationXml(String xml) {
			List <Double> elvAry = new ArrayList <Double>();
			try {
				XmlPullParser parser = Xml.newPullParser();
				StringReader sr = new StringReader(xml);
				parser.setInput(sr);
			    while (true) {
		            int event = parser.next();
		            if (event == XmlPullParser.END_DOCUMENT) {
		                break;
		            }
		            switch (event){
		            case XmlPullParser.START_TAG:
			        	if ("status".equals(parser.getName())) {
			        		String status = parser.nextText();
			        		logInfo("STATUS=" + status);
			        		// A daily-quota status makes the whole parse return null, which
			        		// callers must tell apart from an empty array.
			        		if("OVER_QUERY_LIMIT".equals(status)){
			        			logInfo("OVER_QUERY_LIMITを検知:１日の許容量を超えています。");
			        			return null;
			        		}
			        	}
				        else if ("elevation".equals(parser.getName())) {
				        	Double elevationD = Double.parseDouble(parser.nextText());
				        	//小数第2位で切り上げ
				        	Double elevationResult = Math.ceil(elevationD * 100) / 100d;
				        	String logResult = String.valueOf(elevationResult);
				        	elvAry.add(elevationResult);
				        }
					    break;
					    }
			    }
			} catch (Exception e) {
				logInfo("Error:parse e:" + e.getMessage());
			}
			return elvAry.toArray(new Double[0]);
		}
		protected static void testMain() {
		}
}
