/*
 * A base settings row, built on AbsoluteLayout, that feeds its touches through a GestureDetector
 * and turns gestures into three overridable hooks. OnDown fires on first contact and OnTap on a
 * single tap up. OnCancelDown fires on a scroll, a long press, a fling or a system cancel.
 * Subclasses set a pressed state in OnDown and act in OnTap only if nothing cleared that state in
 * between. The class also supplies a shared right-aligned anti-aliased Paint, a scaled Padding,
 * and helpers that scale sizes and center text vertically.
 */
package com.lanrator.SettingElemnets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.lanrator.RavesheSokhanrani.CustomResourceManager;
import com.lanrator.RavesheSokhanrani.GPainterManager;

public class Base extends AbsoluteLayout {
	GestureDetector gestureDetector;
	protected Paint P=new Paint();
	
	public Base(Context context) {
		super(context);
		P.setAntiAlias(true);
		P.setColor(0xFF03113C);
		P.setTextAlign(Paint.Align.RIGHT);
		P.setTypeface(CustomResourceManager.GetFont(context));
		//usefully for text align
		Padding=GetSize(20);
		// A ViewGroup skips onDraw by default, and the subclasses paint only in onDraw, so drawing
		// must be switched on here.
		setWillNotDraw(false);
		gestureDetector = new GestureDetector(context,new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				OnDown(e.getX(),e.getY());
				// Returning true here lets the detector receive the rest of the gesture, so later
				// taps and cancels reach the hooks.
				return true;
			}

			@Override
			public void onShowPress(MotionEvent e) {
				// A press held a little longer is still a press; a move, long press or fling cancels it.
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				OnTap(e.getX(),e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				//cancel
				OnCancelDown();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				OnCancelDown();
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				OnCancelDown();
				return true;
			}
		});
	}
	protected void OnCancelDown() {
		
	}
	protected void OnDown(float x, float y) {
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// ACTION_CANCEL goes straight to OnCancelDown so a pressed state is cleared when a parent
		// takes the touch; every other action goes to the detector.
		if(ev.getAction()==MotionEvent.ACTION_CANCEL)
			OnCancelDown();
		else
			return gestureDetector.onTouchEvent(ev);
		
		return true;
	}
	protected void OnTap(float x, float y) {
		
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	protected int GetSize(float size){
		return CustomResourceManager.GetFiti(getContext(), size);
	}
	int Padding;
	
	/**
	 * Returns the baseline y that centers one line of text in a box of _Height: half the space
	 * left after the font height, plus the size of the ascent. For height 100, font height 40 and
	 * ascent -30, the result is 30+30=60.
	 */
	public float Cen(Paint TP,float _Height){
		return ((_Height-GPainterManager.FontHeight(TP))/2)+Math.abs(TP.getFontMetrics().ascent);
	}
	/**
	 * The height is scaled with GetSize and clamped to at least 1 pixel, then applied as
	 * full-width LinearLayout params.
	 */
	protected void SetDimH(int height) {
		height=GetSize(height);
		if(height<1)
			height=1;
		
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,height));
		
	}
	/**
	 * Unlike SetDimH, the height is taken as pixels, with no scaling and no lower bound.
	 */
	protected void SetH(int height) {
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,height));
	}

}
