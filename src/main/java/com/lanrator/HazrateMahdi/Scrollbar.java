/*
 * Draws a horizontal page slider whose value val runs from min at the right end to min+max at the
 * left end, and reports touches through a SeekBar.OnSeekBarChangeListener, passing null for the
 * SeekBar. A press or a drag moves val to the touch position and calls onProgressChanged; a
 * release calls onStopTrackingTouch. While Visible is false nothing is drawn, and every touch is
 * consumed without changing val.
 */
package com.lanrator.HazrateMahdi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class Scrollbar extends PageElement{

	int paddings=10;
	Bitmap knob,slider,selectedSlider;
	Paint linePaint,paint;
	SeekBar.OnSeekBarChangeListener seekListener;
	int knobRadius;
	boolean Visible;
	float val,max=0,min=0;
	
	public Scrollbar(Context context) {
		super(context);
		knob=CustomResourceManager.GetFitImage(context, "knub.png");
		slider=CustomResourceManager.GetFitImage(context, "sl.png");
		selectedSlider=CustomResourceManager.GetFitImage(context, "ssl.png");
		linePaint=new Paint();
		linePaint.setColor(0xff003ff3);
		linePaint.setStrokeWidth(2);
		paint=new Paint();
		paint.setColor(0xffa5f3ff);
		paint.setAntiAlias(true);
		knobRadius=CustomResourceManager.GetFiti(getContext(),24.0);
		// knobRadius only caps paddings here, keeping the track inset no larger than the knob
		// radius.
		if(knobRadius<=paddings)paddings=knobRadius;
		
	}
	void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarChangeListener){
		this.seekListener=seekBarChangeListener;
	}
	void SetCount(int Pagecount){
max=Pagecount;		
	}
	void SetStart(int StartPage){
		min=StartPage;		
			}
	void setProgress(int Pagenum){
	val=Pagenum;
	}
	
	@Override
	public boolean Down(MotionEvent me) {
		if(Visible){
			// position is measured from the right edge
			float x_=getWidth()-paddings*2- (me.getX()-paddings);
			// With a width of 300 and paddings 10, a touch at x=40 gives x_ = 300-20-30 = 250 on a
			// usable span of 280; touches outside 0..280 are consumed without changing val.
			if(x_<0||x_>getWidth()-paddings*2)return true;
			// Maps x_ linearly onto min..min+max; continuing the example, 250/280 of a range from 0
			// to 100 gives val about 89.3.
			val=min+(x_/(getWidth()-paddings*2))*max;
			if(seekListener!=null)seekListener.onProgressChanged(null,(int) val, true);
			return super.Down(me);
			}
		
		return true;
	}
	
	@Override
	public boolean onScroll(MotionEvent me, MotionEvent me1, float distanceX, float distanceY) {
		// Reuses Down with the current move event me1, so dragging updates val exactly like a
		// fresh press.
		return !Visible||Down(me1);
	}
	@Override
	public boolean onUp(MotionEvent me) {
		if(!Visible)return true;
		if(seekListener!=null)seekListener.onStopTrackingTouch(null);
		
		return super.onUp(me);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if(Visible){
		GPainterManager.DrawRect(canvas, slider, gvI(7), gvI(7), gvI(3), gvI(5),paddings,(getHeight()-slider.getHeight())/2,getWidth()-paddings,slider.getHeight());
		float w=getWidth()-paddings*2;
		float x=0;
		// With max 0 the knob stays at x=0, the left end. Otherwise, for min 0, max 100 and val
		// 89.3 on a 280 track, x = (int)(10.7/100*280) = 29, placing the knob at 39, next to the
		// touch at x=40.
		if(max	!=0)
		x=(int)((min+max-val)/max*(w));
		
		GPainterManager.DrawRect(canvas, selectedSlider, gvI(7), gvI(7), gvI(3), gvI(5),(int)(x+paddings),(getHeight()-slider.getHeight())/2,(int)(getWidth()-paddings-x),slider.getHeight());
		canvas.drawBitmap(knob, x+paddings-knob.getWidth()/2,(getHeight()-knob.getHeight())/2, null);
		}
		
	}
}
