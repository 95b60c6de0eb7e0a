/*
 * Draws a vertical menu of right-aligned labels from the TextMenue string array, each with the
 * image RM_<index>.png at its right edge, and reports taps to the onc listener. onDown highlights
 * the row under the finger by setting cursel and redrawing; onUp reports a click only if the
 * release lands on that same row, then clears cursel. Rows are lineheight tall plus padding above
 * and below, stacked from y = padding.
 */
package com.lanrator.HazrateMahdi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

public class Rmenue extends PageElement {

	
	float lineheight = 0;
	float padding = 0;
	Paint textPaint,selectPaint,selectedTextPaint,linePaint;
	int cursel = -1;
	Bitmap icons[];
	String MenueTexts[];
	onc listener;
	
	public Rmenue(Context c,onc l) {
		super(c);
		this.listener=l;
		setWillNotDraw(false);
		textPaint=new Paint();
		selectPaint=new Paint();
		linePaint=new Paint();
		linePaint.setColor(0xffa3a19f);
		lineheight=CustomResourceManager.GetFit(c, 70);
		padding=lineheight/6;
		textPaint.setTypeface(CustomResourceManager.GetFont(getContext()));
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setAntiAlias(true);
		GPainterManager.FitTextH(lineheight/1.8f, textPaint);
		textPaint.setColor(0xff083710);
		selectedTextPaint=new Paint(textPaint);
		selectedTextPaint.setColor(Color.BLACK);
		selectPaint.setColor(0xffe10624);
		selectPaint.setTextAlign(Paint.Align.RIGHT);
		MenueTexts=getResources().getStringArray(R.array.TextMenue);
		// Icons are matched to labels by index; onDraw reads each icon's width and height, so
		// every RM_ image has to load.
		icons=new Bitmap[MenueTexts.length];
		for (int i = 0; i < MenueTexts.length; i++) {
			icons[i]=CustomResourceManager.GetFitImage(c,"RM_"+i+".png");
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		
		
		canvas.drawColor(0xFFF6FAF9);
		float y=padding;
		for (int i = 0; i <MenueTexts.length ; i++) {
			
			if(cursel==i){
				
				canvas.drawRect(0, y, getWidth(), y+lineheight+padding*2, selectPaint);
				// textPaint and its copy selectedTextPaint are right-aligned, so this x is the
				// text's right edge, which sits at the icon's left edge.
				canvas.drawText(MenueTexts[i], getWidth()-padding-icons[i].getWidth(), y+padding+CustomResourceManager.Cen(textPaint, lineheight), selectedTextPaint);
			}
			else
			canvas.drawText(MenueTexts[i], getWidth()-padding-icons[i].getWidth(), y+padding+CustomResourceManager.Cen(textPaint, lineheight), textPaint);
			canvas.drawBitmap(icons[i],getWidth()-icons[i].getWidth()-padding, y+padding+(lineheight-icons[i].getHeight())/2, null);
			y+=lineheight+padding*2;
			canvas.drawLine(0, y, getWidth(), y, linePaint);
		}
		
		
	}
	@Override
	public boolean onUp(MotionEvent me) {
		float y=padding;
		for (int i = 0; i <MenueTexts.length ; i++) {
			if(me.getY()>y && me.getY()<y+lineheight+padding*2){
				// only a release on the item that was pressed counts as a click
				if(cursel==i)				
					listener.clicked(cursel);
				break;
			}
			y+=lineheight+padding*2;
		}
		
		// Reset on every release, so the highlight disappears whether or not a click was reported.
		cursel=-1;
		invalidate();
		return super.onUp(me);
	}
	@Override
	public boolean onDown(MotionEvent me) {
		float y=padding;
		for (int i = 0; i <MenueTexts.length ; i++) {
			// With lineheight 60 (padding 10) rows are 80 tall: row 0 spans y 10..90 and row 1
			// 90..170, so y=120 selects row 1. A touch above y=10, exactly on a boundary or below
			// the last row selects nothing and leaves cursel unchanged.
			if(me.getY()>y && me.getY()<y+lineheight+padding*2){
				cursel=i;
				break;
			}
			y+=lineheight+padding*2;
		}
		invalidate();
		return super.onDown(me);
	}
	public interface onc {
		public void clicked(int pos);
		};
}
