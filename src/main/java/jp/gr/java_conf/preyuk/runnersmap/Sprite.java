/*
 * Treats a sprite as a caller-owned int array indexed by the SP_M_* constants, with static helpers
 * that read or write its slots; nothing here allocates or checks the array. Slot SP_M_OBJTBLNO is
 * a packed bit field: the top nibble picks the object kind, and lower bits hold alignment, font,
 * position mode, blend state, colour indices and a 16-bit table number. Header setters assign that
 * whole field, while the modifier setters clear and OR only their own bits, so a header must be
 * set before its modifiers.
 */
package jp.gr.java_conf.preyuk.runnersmap;

public class Sprite {
    /**
     * Control headers use top nibbles 0x8 and 0x9; the default alignment is SP_ALIGN_HCENTER |
     * SP_ALIGN_VCENTER (0x04000000 | 0x08000000 = 0x0C000000).
     */
    static final int SP_OBJ_ZOOMHEADER = 0x80000000;
	static final int SP_OBJ_CLIPHEADER = 0x90000000;
	static final int SP_OBJ_ALIGN_DEFAULT = 0x0C000000;
    
    static final int SP_OBJHEADER_FC = 0xA0000000;
    
    static final int SP_OBJHEADER        = 0x00000000;
    static final int SP_OBJNUMHEADER     = 0x10000000; 
    static final int SP_OBJSTRINGHEADER  = 0x20000000; 
    static final int SP_OBJSQUAREHEADER  = 0x40000000; 
    static final int SP_OBJMSGHEADER     = 0x30000000; 
    static final int SP_OBJRECTHEADER    = 0x50000000;
    static final int SP_OBJLINEHEADER    = 0x60000000; 
    static final int SP_OBJCIRCLEHEADER  = 0x70000000; 
	
	
    /**
     * Index 4 is shared by STRNO, ANIMNO, VALUE and RGBCOLOR, so a sprite holds only one of them
     * and its header decides which.
     */
    static final int SP_M_STATUS        = 0x00;	//0:消えている
    static final int SP_M_X             = 0x01;
    static final int SP_M_Y             = 0x02;
    static final int SP_M_OBJTBLNO      = 0x03;	//下位16bitがObjTblNo
	static final int SP_M_STRNO			= 0x04;
    static final int SP_M_ANIMNO        = 0x04;	//アニメ番号
    static final int SP_M_VALUE			= 0x04;	//DATA用
    static final int SP_M_WORK		    = 0x05;
    static final int SP_M_RGBCOLOR	    = 0x04; //色。ARGB : 8bitずつ
    static final int SP_M_PRILEVEL      = 0x06; //表示プライオリティ
    static final int SP_M_XRATES		= 0x07; //拡大率（X)
    static final int SP_M_YRATES		= 0x08; //拡大率（Y)
    static final int SP_M_ST_ALPHA		= 0x09; //アルファ値
    static final int SP_M_ANGLE			= 0x0A;
    
    /**
     * Minimum array length: SP_M_ANGLE is index 10, so a shorter array throws
     * ArrayIndexOutOfBoundsException there.
     */
    static final int SP_M_MAX	        = 0x0B; //最大値

    static final int SP_M_STATUS_EMPTY			= 0x00;
    static final int SP_M_STATUS_USE_DISP		= 0x01;
    static final int SP_M_STATUS_USE_NOTDISP	= 0x02;

    //指定ポジションの有無
	static final int SP_POS_ABS		= 0x00000;		//通常座標
	/**
	 * Bit 19 of the bit field; Sp_SetPosMODE clears just this bit before applying the mode.
	 */
	static final int SP_POS_REL		= 0x80000;		//オフセット座標
	static final int SP_ALIGN_LEFT	= 0x00000;
	/**
	 * Alignment uses bits 24 to 27; a horizontal and a vertical value may be OR-ed, e.g. RIGHT |
	 * BOTTOM = 0x03000000.
	 */
	static final int SP_ALIGN_RIGHT	= 0x02000000;	//右揃え
	static final int SP_ALIGN_HCENTER= 0x04000000;	//中央揃え
	static final int SP_ALIGN_TOP	= 0x00000000;	//上
	static final int SP_ALIGN_BOTTOM= 0x01000000;	//下
	static final int SP_ALIGN_VCENTER= 0x08000000;	//Y:中央揃え
    
    //フォント関連
	static final int SP_FONT_GRAPH		= 0x00000000;		//グラフィック表示 0x0         
	static final int SP_FONT_LARGE		= 0x00400000;		//13x12
	static final int SP_FONT_LEFTSPACE	= 0x00200000;		//左詰め
	static final int SP_FONT_LEFTZERO	= 0x00100000;		//左詰めゼロ
	static final int SP_FONT_KEITAI		= 0x00800000;		//携帯画像表示
	
	//状態関連
    static final int SP_ST_NORMAL		= 0x00000000;		//通常色
	/**
	 * Blend state uses bits 17 and 18; Sp_SetSTSUB sets both, and Sp_SetSTADD sets only SEMITRANS.
	 */
	static final int SP_ST_SUB			= 0x00020000;		//アルファブレンド
	static final int SP_ST_SEMITRANS	= 0x00040000;		//半透明

    
    public static void	Sp_SetSTATUS(int sp[], int m){
    	sp[SP_M_STATUS] = m;
    }
    public static int	Sp_GetSTATUS(int sp[]){
    	return sp[SP_M_STATUS];
    }
    public static void	Sp_SetX(int sp[], int x){
    	sp[SP_M_X] = x;
    }
    public static void	Sp_SetY(int sp[], int y){
    	sp[SP_M_Y] = y;
    }
    public static int	Sp_GetX(int sp[]){ return sp[SP_M_X]; }
    public static int	Sp_GetY(int sp[]){ return sp[SP_M_Y];
    }
    public static void	Sp_SetXY(int sp[], int x, int y){
    	sp[SP_M_X] = x;
    	sp[SP_M_Y] = y;
    }
    public static void Sp_SetWORK(int sp[], int w){ sp[SP_M_WORK] = w; }
	
	// XY拡大率のセット
    public static void	Sp_SetXRates(int[] sp, int rate){ sp[SP_M_XRATES] = rate; }
    public static void	Sp_SetYRates(int[] sp, int rate){ sp[SP_M_YRATES] = rate; }
    
    public static void	Sp_SetHEADER_OBJ(int[] sp, int obj){
        // obj is OR-ed in unmasked, while Sp_Get_OBJNO returns only its low 16 bits; e.g. obj 5
        // gives 0x0C000005.
        sp[SP_M_OBJTBLNO] = SP_OBJHEADER | obj | SP_OBJ_ALIGN_DEFAULT;
    }
    public static void Sp_SetHEADER_OBJFC(int[] sp, int obj){
        // Same as Sp_SetHEADER_OBJ but with header 0xA, e.g. obj 5 gives 0xAC000005.
        sp[SP_M_OBJTBLNO] = SP_OBJHEADER_FC | obj | SP_OBJ_ALIGN_DEFAULT;
    }
    
    public static int Sp_Get_OBJNO(int[] sp){ return sp[SP_M_OBJTBLNO] & 0xffff; }
    //　アニメ番号
    public static void Sp_SetANIMNO(int[] sp, int no){ sp[SP_M_ANIMNO] = no; }
    /**
     * Old alignment bits are cleared first, so a new value replaces them instead of merging; align
     * is OR-ed unmasked, so it should stay within bits 24 to 27.
     */
    public static void Sp_SetALIGN(int[] sp, int align){ sp[SP_M_OBJTBLNO] &= 0xf0ffffff;
                                                  sp[SP_M_OBJTBLNO] |= align; }
    //　ポジション指定モード
    public static void Sp_SetPosMODE(int[] sp, int mode){ sp[SP_M_OBJTBLNO] &= ~SP_POS_REL;
                                                    sp[SP_M_OBJTBLNO] |= mode; }
    public static void Sp_SetSTALPHA(int[] sp, int alpha){ sp[SP_M_ST_ALPHA] = alpha; }
    
    public static void Sp_SetANGLE(int[] sp, int angle){ sp[SP_M_ANGLE] = angle; }
    //デフォルトで数値表示
    public static void Sp_SetHEADER_NUMBER(int[] sp){
        // Assigns the whole field, dropping any alignment, font or colour set earlier.
        sp[SP_M_OBJTBLNO] = SP_OBJNUMHEADER;
     }
    /**
     * e.g. 0xAC000005 gives 0xA0000000, which equals SP_OBJHEADER_FC.
     */
    public static int Sp_GetHEADER(int[] sp){ return sp[SP_M_OBJTBLNO] & 0xf0000000; }
	//フォント関連
    public static void Sp_SetFONT(int[] sp, int font){ sp[SP_M_OBJTBLNO] &= ~(0xf00000);
                                                  sp[SP_M_OBJTBLNO] |= font; }
    //文字色関連
    public static void Sp_SetCOLOR(int[] sp, int icol){ sp[SP_M_OBJTBLNO] &= ~(0x0000000f);
                                                      sp[SP_M_OBJTBLNO] |= (icol & 0x0f); }
    /**
     * The background index goes to bits 4 to 7: icol 3 adds 0x30.
     */
    public static void Sp_SetBGCOLOR(int[] sp, int icol){ sp[SP_M_OBJTBLNO] &= ~(0x000000f0);
                                                    sp[SP_M_OBJTBLNO] |= ((icol & 0x0f) << 4); }
    //　数値セット。上位16bitで後桁の最小値指定
    public static void Sp_SetVALUE(int[] sp, int val){ sp[SP_M_VALUE] = val; }
    
    //STRINGヘッダ(上位16bitにStringNo, 下位16bitに最大文字数)
    public static void Sp_SetHEADER_STRING(int[] sp, int strno, int len){
        sp[SP_M_OBJTBLNO] = SP_OBJSTRINGHEADER; 
        // len is not masked, so it must stay below 0x10000; e.g. strno 2, len 10 gives 0x0002000A.
        sp[SP_M_STRNO] = (strno << 16) | len;
    }
	//オフセット設定 
	public static void Sp_SetOffsetX(int[] sp, int x){ sp[SP_M_X] = x; }
	public static void Sp_SetOffsetY(int[] sp, int y){ sp[SP_M_Y] = y; }
	
    //MESSAGEヘッダ(上位16bitにMsgNo)
    public static void Sp_SetHEADER_MSG(int[] sp, int msgno){
        sp[SP_M_OBJTBLNO] = SP_OBJMSGHEADER; 
        sp[SP_M_STRNO] = (msgno << 16);
    }
    //MESSAGEヘッダ(上位16bitにMsgNo、X座標、Y座標、色)
    public static void Sp_SetHEADER_MSG_XYC(int[] sp, int msgno, int x, int y, int col){
        sp[SP_M_OBJTBLNO] = SP_OBJMSGHEADER; 
        sp[SP_M_STRNO] = (msgno << 16);
        Sp_SetX(sp, x);
        Sp_SetY(sp, y);
        // Colour and font are applied after the header assignment, which would otherwise wipe
        // them.
        Sp_SetCOLOR(sp, col);
        Sp_SetFONT(sp, SP_FONT_KEITAI);
    }
    
    //SQUAREヘッダセット
    public static void Sp_SetHEADER_SQUARE(int[] sp){
        sp[SP_M_OBJTBLNO] = SP_OBJSQUAREHEADER;
    }
    
    //RECTヘッダセット
    public static void Sp_SetHEADER_RECT(int[] sp){
        sp[SP_M_OBJTBLNO] = SP_OBJRECTHEADER;
    }
    
    //LINEヘッダセット
    public static void Sp_SetHEADER_LINE(int[] sp, int col, int no, int x1, int y1, int x2, int y2){
        sp[SP_M_OBJTBLNO] = SP_OBJLINEHEADER;
        sp[SP_M_VALUE] = col;	//アルファ値も設定
        sp[SP_M_WORK] = no;		//線 No
        // The first value fills the low 16 bits, with negatives masked so that -1 becomes 0xFFFF,
        // and the second fills the high 16; e.g. x1 10, x2 200 gives 0x00C8000A.
        sp[SP_M_X] = (x1 & 0xffff) | (x2 << 16);
        sp[SP_M_Y] = (y1 & 0xffff) | (y2 << 16);
    }
    
    //CIRCLEヘッダセット
    public static void Sp_SetHEADER_CIRCLE(int[] sp){
        sp[SP_M_OBJTBLNO] = SP_OBJCIRCLEHEADER;
    }
    
    //ZOOMヘッダセット
    public static void Sp_SetHEADER_ZOOMCONTROL(int[] sp, int no, int x, int y, int w, int h){
        sp[SP_M_OBJTBLNO] = SP_OBJ_ZOOMHEADER;
        sp[SP_M_WORK] = no;		//ZOOM No
        sp[SP_M_X] = (x & 0xffff) | (w << 16);
        sp[SP_M_Y] = (y & 0xffff) | (h << 16);
    }

    //ClipRectヘッダセット
    public static void Sp_SetHEADER_CLIPCONTROL(int[] sp, int no, int x, int y, int w, int h){
        sp[SP_M_OBJTBLNO] = SP_OBJ_CLIPHEADER;
        sp[SP_M_WORK] = no;		//No
        sp[SP_M_X] = (x & 0xffff) | (w << 16);
        sp[SP_M_Y] = (y & 0xffff) | (h << 16);
    }    
    
	public static void	Sp_SetXYWH(int sp[], int x, int y, int w, int h){
		sp[SP_M_X] = (x & 0xffff) | (w << 16);
		sp[SP_M_Y] = (y & 0xffff) | (h << 16);
	}
	public static void	Sp_SetRGBCOLOR(int[]  sp, int col){
		// Forces the alpha byte to 0xFF: 0x123456 becomes 0xFF123456.
		col |= 0xff000000;	//不透明にする
		sp[SP_M_RGBCOLOR] = col;
	}
	public static void	Sp_SetARGBCOLOR(int[]  sp, int col){
		sp[SP_M_RGBCOLOR] = col;
	}
	public static void	Sp_SetSTSUB(int[] sp){
		// These bits are only ever set here; calling Sp_SetSTADD afterwards leaves SP_ST_SUB set
		// unless Sp_ClrST runs first.
		sp[SP_M_OBJTBLNO] |= (SP_ST_SEMITRANS | SP_ST_SUB);
	}
	public static void	Sp_SetSTADD(int[] sp){
		sp[SP_M_OBJTBLNO] |= SP_ST_SEMITRANS;
	}
	public static void	Sp_ClrST(int[] sp){
		sp[SP_M_OBJTBLNO] &= ~(SP_ST_SEMITRANS | SP_ST_SUB);
	}
	
    /**
     * SendMessageThread and DataUpdateReceiver forward their PRINT calls here, so their output shares
     * the "trap01" tag.
     */
    public static void PRINT(String s){ PRINT("trap01", s);}
    /**
     * Passes both strings on to CUtil.PRINT unchanged.
     */
    public static void PRINT(String s1, String s2){ CUtil.PRINT(s1,s2);}
}
