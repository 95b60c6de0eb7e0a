/*
 * Static helpers that read the display size, decode and scale asset images, load typefaces from
 * assets and work out text sizes and positions. Font and TextFont are shared static caches filled
 * on first use. TextFont depends on the stored Setting_FontType, so ClearFont must run after that
 * setting changes, or the old face stays in use. GetTextFontSize and initialize work together: a
 * stored size of 0 pulls the sample size from GPainterManager.
 */
package com.lanrator.RavesheSokhanrani;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.lanrator.HazrateMahdi.DataManager;

/**
 * Screen sizes, art, fonts and text sizes for both apps. The art is drawn for an 800-pixel-wide
 * screen, so "fit" values and images are scaled by the screen width over 800.
 */
public class CustomResourceManager {

	public static float SampleTextSize;
	static Typeface Font, TextFont;

	public static void initialize(Context c){
		GPainterManager.CalcSampleTextSize(c);
		SampleTextSize=GPainterManager.SampleTextSize;
	}
	public static int Getw(Context c){
		return c.getResources().getDisplayMetrics().widthPixels;
	}
	public static int Geth(Context c){
		return c.getResources().getDisplayMetrics().heightPixels;
	}
	public static float GetFit(Context c,float v){
		// Worked example: on a 1080-pixel-wide screen, GetFit(c, 100) gives 100*1080/800 = 135.
		return v*Getw(c)/800f;
	}
	public static int GetFiti(Context c,double v){
		// The cast truncates toward zero, so 10 on a 1080-wide screen gives 13.5, which becomes
		// 13.
		return (int)(v*Getw(c)/800);
	}
	public static Bitmap GetImage(Context c,String name){
		try {
			// Any exception while opening or decoding the asset gives null rather than
			// propagating.
			return BitmapFactory.decodeStream(c.getAssets().open(name));
		} catch (Exception e) {
			return null;
		}
	}
	public static Bitmap GetFitImage(Context c,String name){
		Bitmap B=GetImage(c,name);
		// Math.max keeps each side at least 1 pixel, because createScaledBitmap rejects a zero
		// size. For example, a 3-pixel side on a 240-wide screen gives 3*240/800 = 0.9, which
		// truncates to 0 and is raised to 1.
		return Bitmap.createScaledBitmap(B,Math.max(1,GetFiti(c,B.getWidth())),Math.max(1,GetFiti(c,B.getHeight())),true);
	}
	public static Bitmap GetResizedImage(int w,Bitmap B){
		// The height keeps the aspect ratio with integer division: for w=100 and a 300x450 bitmap,
		// 100*450/300 = 150.
		return Bitmap.createScaledBitmap(B,w,Math.max(1,w*B.getHeight()/B.getWidth()),true);
	}
	public static Typeface GetFont(Context c){
		if (Font==null) Font=Typeface.createFromAsset(c.getAssets(),"homa.ttf");
		return Font;
	}
	public static Typeface GetTextFont(Context c){
		if (TextFont==null)
			TextFont=Typeface.createFromAsset(c.getAssets(),"Font"+DataManager.GetData(c).getVal(DataManager.Setting_FontType).trim()+".otf");
		return TextFont;
	}
	public static void ClearFont(Context c){
		TextFont=null;
	}
	public static Typeface GetTextFontBold(Context c){
		return Typeface.create(GetTextFont(c),Typeface.BOLD);
	}
	/**
	 * The stored size in pixels; 0 means none chosen yet and gives the medium size.
	 */
	public static float GetTextFontSize(Context c){
		// The setting is stored as text. Float.parseFloat throws if the value is not a number.
		float FS=Float.parseFloat(DataManager.GetData(c).getVal(DataManager.Setting_FontSize));
		if (FS==0){
			// initialize copies the sample size from GPainterManager first, so the default is 1.1
			// times a freshly computed size.
			initialize(c);
			FS=SampleTextSize*1.1f;
		}
		return FS;
	}
	public static float Cen(Paint P,float h){
		// This gives the baseline y that centres text in a box of height h. For h=50, font height
		// 20 and ascent -16, the result is 15+16 = 31.
		return ((h-GPainterManager.FontHeight(P))/2)+Math.abs(P.getFontMetrics().ascent);
	}
	public static float getTextWidth(Paint P,String T){
		return GPainterManager.TextWidth(P,T);
	}
	public static float getMDpi(Context c){
		return c.getResources().getDisplayMetrics().densityDpi;
	}
}
