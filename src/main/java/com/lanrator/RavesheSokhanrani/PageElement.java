/*
 * Base layout that sends touches to hooks subclasses can override. onTouchEvent reports cancel, up
 * and down to onCancel, onUp and Down. It then gives multi-pointer events to a
 * ScaleGestureDetector, and passes the event to a GestureDetector when scaling returned false or
 * never ran. Each detector callback goes through an underscore method that calls the matching
 * public hook. After destroy the detectors are null, so touch events throw inside onTouchEvent,
 * are caught, and are reported as unhandled.
 */
package com.lanrator.RavesheSokhanrani;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.AbsoluteLayout;

public class PageElement extends AbsoluteLayout {



	protected void destroy() {
		destroyed = true;
		gestureDetector = null;

		scaleDetector = null;
	}

	boolean destroyed = false;

	GestureDetector gestureDetector;

	ScaleGestureDetector scaleDetector;

	/**
	 * setWillNotDraw(false) lets this ViewGroup have onDraw called, so subclasses can paint.
	 */
	public PageElement(Context c) {
		super(c);
		setBackgroundColor(Color.TRANSPARENT);
		setWillNotDraw(false);

		gestureDetector = new GestureDetector(
				new GestureDetector.OnGestureListener() {
					@Override
					public boolean onDown(MotionEvent me) {

						return _onDown(me);
					}

					public void onShowPress(MotionEvent me) {
						_onShowPress(me);
					}

					@Override
					public boolean onSingleTapUp(MotionEvent me) {
						return _onSingleTapUp(me);
					}

					@Override
					public boolean onScroll(MotionEvent me, MotionEvent me1,
							float distanceX, float distanceY) {
						return _onScroll(me, me1, distanceX, distanceY);

					}

					@Override
					public void onLongPress(MotionEvent me) {
						_onLongPress(me);
					}

					@Override
					public boolean onFling(MotionEvent me, MotionEvent me1,
							float velocityX, float velocityY) {
						return _onFling(me, me1, velocityX, velocityY);
					}
				});
		scaleDetector = new ScaleGestureDetector(this.getContext(),
				new ScaleGestureDetector.OnScaleGestureListener() {

					public boolean onScale(ScaleGestureDetector sgd) {
						return _onScale(sgd);
					}

					public boolean onScaleBegin(ScaleGestureDetector sgd) {
						return _onScaleBegin(sgd);
					}

					public void onScaleEnd(ScaleGestureDetector sgd) {
						_onScaleEnd(sgd);
					}
				});
	}

	public boolean onScale(ScaleGestureDetector sgd) {
		return false;
	}

	public boolean _onScale(ScaleGestureDetector sgd) {
		return onScale(sgd);
	}

	/**
	 * While this returns false the detector starts no scale gesture, so onScale and onScaleEnd are
	 * not reached.
	 */
	public boolean onScaleBegin(ScaleGestureDetector sgd) {
		return false;
	}

	public boolean _onScaleBegin(ScaleGestureDetector sgd) {
		return onScaleBegin(sgd);
	}

	public void onScaleEnd(ScaleGestureDetector sgd) {
	}

	public void _onScaleEnd(ScaleGestureDetector sgd) {
		onScaleEnd(sgd);
	}

	/**
	 * onTouchEvent calls onUp and Down itself and ignores what they return.
	 */
	public boolean onUp(MotionEvent me) {
		return true;
	}

	public boolean Down(MotionEvent me) {
		return true;
	}

	public boolean _onFling(MotionEvent me, MotionEvent me1, float velocityX,
			float velocityY) {
		return onFling(me, me1, velocityX, velocityY);
	}

	

	public boolean _onDown(MotionEvent me) {
		return onDown(me);
	}

	public boolean onFling(MotionEvent me, MotionEvent me1, float velocityX,
			float velocityY) {
		return true;
	}

	/**
	 * Returning true makes ACTION_DOWN handled, so this view keeps getting the gesture. Returning
	 * false would stop the later events.
	 */
	public boolean onDown(MotionEvent me) {
		return true;
	}

	public void onShowPress(MotionEvent me) {
	}

	public void _onShowPress(MotionEvent me) {
		onShowPress(me);
	}

	

	public boolean onSingleTapUp(MotionEvent me) {
		return true;
	}

	public boolean _onSingleTapUp(MotionEvent me) {
		return onSingleTapUp(me);
	}

	public boolean onScroll(MotionEvent me, MotionEvent me1, float distanceX,
			float distanceY) {
		return true;
	}

	public void onCancel() {
	}

	public boolean _onScroll(MotionEvent me, MotionEvent me1, float distanceX,
			float distanceY) {
		return onScroll(me, me1, distanceX, distanceY);
	}

	/**
	 * getAction is compared without masking, so a second finger's pointer-down and pointer-up
	 * match none of the checks.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				onCancel();
			} else if (event.getAction() == MotionEvent.ACTION_UP)
				onUp(event);

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Down(event);
			}
			boolean result = false;
			// Single-pointer events never reach the scale detector.
			if (event.getPointerCount() > 1)
				result = scaleDetector.onTouchEvent(event);

			// the gesture detector only sees the event when scaling did not consume it
			if (!result)
				result = gestureDetector.onTouchEvent(event);

			return result;
		} catch (Exception e) {
			e.getMessage();
		}
		return false;
	}

	public void DrawTitle(Canvas c){
		
	}
	public void onLongPress(MotionEvent me) {
	}

	public void _onLongPress(MotionEvent me) {
		onLongPress(me);
	}
	

	
	
	/**
	 * Scales a value through CustomResourceManager with this view's Context. gvI returns the int
	 * form.
	 */
	protected float gv(float value) {
		return CustomResourceManager.GetFit(getContext(), value);
	}

	protected int gvI(float value) {
		return CustomResourceManager.GetFiti(getContext(), value);
	}

	void TitleClicked(MotionEvent me) {
	}

	void TitleReleased(MotionEvent me) {
	}

	void TitleCancelled(MotionEvent me) {

	}


}
