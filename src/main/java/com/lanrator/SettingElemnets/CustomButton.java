/*
 * A push button drawn from two stretchable bitmaps, showing the pressed one while Downed is true.
 * Its text is centered and fitted to three quarters of the normal bitmap's height. Touches arrive
 * through PageElement's onDown and onUp. onDown sets Downed, and onUp fires the stored listener if
 * Downed was set and then clears it. setOnClickListener is overridden to keep the listener in a
 * field of this class, so both onUp and performClick call it directly.
 */
package com.lanrator.SettingElemnets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.lanrator.RavesheSokhanrani.CustomResourceManager;
import com.lanrator.RavesheSokhanrani.GPainterManager;
import com.lanrator.RavesheSokhanrani.PageElement;

public class CustomButton extends PageElement {
	Paint strokePaint = new Paint();
	Paint fillPaint = new Paint();
	Paint accentPaint = new Paint();
	Paint paint4 = new Paint();
	Paint paint5 = new Paint();
	RectF rect = null;
	View.OnClickListener clickListener;
	
	Bitmap normalImage,pressedImage;
	boolean Downed=false;
	int inset=gvI(10);
	public CustomButton(Context context) {
		super(context);
		normalImage=CustomResourceManager.GetFitImage(context, "b1.png");
		pressedImage=CustomResourceManager.GetFitImage(context, "b2.png");
		strokePaint.setColor(0xFF5C5C5C);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		
		textPaint=new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(0xFF0000B3);
		textPaint.setTypeface(CustomResourceManager.GetFont(context));
		GPainterManager.FitTextH(normalImage.getHeight()*0.75f, textPaint);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		
		fillPaint.setColor(0xFFF3F6E1);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		
		accentPaint.setColor(0xFF0C7928);
		accentPaint.setAntiAlias(true);
		accentPaint.setStyle(Paint.Style.FILL);
	}
	String Text="";
	Paint textPaint;
	/**
	 * Returns the height of the normal bitmap, the same height the text size was fitted to, so a
	 * button of this height keeps its text at 75% of that height.
	 */
	public int GetRecommendedHeight(){
		return normalImage.getHeight();
	}
	@Override
	protected void onDraw(Canvas c) {
		GPainterManager.DrawRect(c,Downed?pressedImage:normalImage, inset, inset, inset, inset, 0, 0, getWidth(), getHeight());
		
		// Drawing at half the width matches the CENTER alignment, and Cen gives the baseline that
		// centers the text vertically.
		c.drawText(Text, getWidth()/2, CustomResourceManager.Cen(textPaint, getHeight()), textPaint);
	}
	/**
	 * Only the field changes; the new text appears on the next redraw.
	 */
	public void setText(String Text) {
		this.Text=Text;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		Downed=true;
		return super.onDown(e);
	}
	@Override
	public void setOnClickListener(View.OnClickListener e) {
		clickListener=e;
	}
	@Override
	public boolean onUp(MotionEvent e) {
		// Downed is cleared after the click fires, so each press gives at most one click.
		if(Downed&&clickListener!=null)
			clickListener.onClick(this);
		Downed=false;
		return super.onUp(e);
	}
	@Override
	public boolean performClick() {
		if(clickListener!=null)clickListener.onClick(this);
		return true;
	}
}
