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
		Paint Titp;
		private Aboutpage(Context c) {
			// The paint is drawn after super.onDraw, so the title lands on top of whatever the
			// base page paints.
			super(c);
			Bg=CustomResourceManager.GetFitImage(c,"About.jpg");
			
			Titp=new Paint();
			
			Titp.setTypeface(CustomResourceManager.GetFont(c));
			Titp.setColor(0xfffffc00);
			Titp.setTextAlign(Paint.Align.CENTER);
			GPainterManager.FitTextH(HeaderH*0.65F,Titp);		
			Titp.setAntiAlias(true);
		}

		@Override
		protected void onDraw(Canvas c) {
			c.drawBitmap(Bg, new Rect(0,0,Bg.getWidth(),Bg.getHeight()), new Rect (0,HeaderH,getWidth(),getHeight()), null);
			super.onDraw(c);
			String Title=getResources().getString(R.string.str00000);
			c.drawText(Title,getWidth()/2, (float)CustomResourceManager.Cen(Titp, CustomResourceManager.GetFiti(getContext(), 100)), Titp);
		}
		
		
	}
}
