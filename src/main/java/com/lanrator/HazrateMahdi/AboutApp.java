/*
 * Shows an about screen whose content view draws a background image below the header band, then
 * the base view's own drawing, then a centred title string taken from resources.
 */
package com.lanrator.HazrateMahdi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

public class AboutApp extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Aboutpage(this));
	}
	class Aboutpage extends backpage{


	Bitmap Bg;
	Paint titlePaint;

	private Aboutpage(Context c) {
		super(c);
		this.Bg = CustomResourceManager.GetFitImage(c, "About.jpg");
		this.titlePaint = new Paint();
		this.titlePaint.setTypeface(CustomResourceManager.GetFont(c));
		this.titlePaint.setColor(0xFFFFFC00);
		this.titlePaint.setTextAlign(Paint.Align.CENTER);
		// The title text size is fitted to 65% of the header height.
		GPainterManager.FitTextH(HeaderH*0.65f,titlePaint);
		this.titlePaint.setAntiAlias(true);	

	}
	@Override
	protected void onDraw(Canvas c) {
		// The whole bitmap is stretched into the area from HeaderH down to the view's bottom,
		// leaving the header strip uncovered, and it is drawn before super.onDraw so the base
		// drawing lies on top of it.
		c.drawBitmap(Bg,new Rect(0,0,Bg.getWidth(),Bg.getHeight()),new Rect(0,HeaderH,getWidth(),getHeight()),null);
		super.onDraw(c);
		// The title is drawn after super.onDraw so nothing covers it; x is the view's centre
		// because the paint aligns text to the centre, and y comes from Cen applied to the paint
		// and the fitted value of 100.
		c.drawText(getResources().getString(R.string.str00000), getWidth()/2
		,CustomResourceManager.Cen(titlePaint, CustomResourceManager.GetFiti(getContext(), 100.0)), titlePaint);

	}	

}
}
