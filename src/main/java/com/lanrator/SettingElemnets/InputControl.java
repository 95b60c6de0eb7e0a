/*
 * A titled input row that subclasses paint into. The constructor sets a fixed scaled height of
 * 135, puts a content box 14/16 of the width wide at a 1/16 left margin, and places the title
 * above the box. Drawing runs through a background Drawable that paints the title and then calls
 * ExtraPaint, which subclasses override to fill the box.
 */
package com.lanrator.SettingElemnets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.lanrator.RavesheSokhanrani.CustomResourceManager;
import com.lanrator.RavesheSokhanrani.GPainterManager;

public class InputControl extends Base {
	protected String Tit;
	int Tith;
	Paint titlePaint;
	public InputControl(Context context,float width,String Title){
		super(context);
		Tit=Title;
		titlePaint=new Paint();
		titlePaint.setTypeface(CustomResourceManager.GetFont(context));
		titlePaint.setTextAlign(Paint.Align.RIGHT);
		titlePaint.setColor(0x9903113C);
		Tith=gv(36);
		GPainterManager.FitTextH(Tith, titlePaint);
		titlePaint.setAntiAlias(true);

		// With unscaled sizes and width 1600, left is 100 and contentWidth is 1400; height 135 and
		// Tith 36 give contentHeight 135-36-33.75=65.25, and top is 36+10=46.
		float height=CustomResourceManager.GetFiti(getContext(), 135d);
		setLayoutParams(new LinearLayout.LayoutParams((int)width,(int)height));
		contentWidth=width/16f*14f;
		left=width/16f*1f;
		top=Tith+CustomResourceManager.GetFiti(getContext(), 10d);
		contentHeight=height-Tith-height/4f;
		setBackgroundDrawable(new Drawable() {

			@Override
			public void draw(Canvas c) {
				// The title is right-aligned 10 pixels inside the right edge of the content box
				// and centered in a Tith-high band just above top.
				c.drawText(Tit, left+contentWidth-10, top-Tith-5+CustomResourceManager.Cen(titlePaint, Tith), titlePaint);
				ExtraPaint(c);
			}

			@Override
			public int getOpacity() {
				return 255;
			}

			@Override
			public void setAlpha(int alpha) {
				
			}

			@Override
			public void setColorFilter(ColorFilter cf) {
				
			}
		});
	}
	
	
	protected int gv(int size){
		return CustomResourceManager.GetFiti(getContext(), size);
	}


	float contentWidth = 0;
	float left = 0;
	float top = 0;
	float contentHeight = 0;
	
	protected void ExtraPaint(Canvas c) {
		
	}
}
