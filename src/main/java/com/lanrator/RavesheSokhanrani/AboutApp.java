/*
 * Shows an about screen as a single custom view that stretches a fitted background image into the
 * area below the header, then draws a centred title from a string resource on top of it.
 */
package com.lanrator.RavesheSokhanrani;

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

	
	class Aboutpage extends backpage
	{

		Bitmap Bg;
		Paint titlePaint;
		private Aboutpage(Context c) {
			super(c);
			Bg=CustomResourceManager.GetFitImage(c,"About.jpg");
			
			titlePaint=new Paint();
			
			titlePaint.setTypeface(CustomResourceManager.GetFont(c));
			titlePaint.setColor(0xfffffc00);
			titlePaint.setTextAlign(Paint.Align.CENTER);
			// Text size is fitted to 65% of HeaderH, so the title height follows the header band
			// rather than a fixed size.
			GPainterManager.FitTextH(HeaderH*0.65F,titlePaint);		
			titlePaint.setAntiAlias(true);
		}

		@Override
		protected void onDraw(Canvas c) {
			// The whole bitmap is scaled into the rectangle from HeaderH to the bottom edge. It is
			// drawn before super.onDraw, so whatever backpage paints lands on top, and the title
			// is drawn last of all.
			c.drawBitmap(Bg, new Rect(0,0,Bg.getWidth(),Bg.getHeight()), new Rect (0,HeaderH,getWidth(),getHeight()), null);
			super.onDraw(c);
			c.drawText(getResources().getString(R.string.str00000),getWidth()/2, CustomResourceManager.Cen(titlePaint, CustomResourceManager.GetFiti(getContext(), 100)), titlePaint);
		}
		
		
	}
}
