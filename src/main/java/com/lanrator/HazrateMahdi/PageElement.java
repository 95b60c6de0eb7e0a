/*
 * Base view for touch-driven page elements: it feeds raw touch events to a GestureDetector and a
 * ScaleGestureDetector, whose anonymous listeners call the underscore-prefixed methods, which in
 * turn call the overridable public hooks such as onDown, onScroll and onScale. Subclasses override
 * only the hooks; the defaults claim ordinary gestures by returning true and decline scaling by
 * returning false. onUp, Down and onCancel are not detector callbacks but are called straight from
 * onTouchEvent on the matching raw action. After destroy drops both detectors, only those
 * raw-action hooks still run.
 */
package com.lanrator.HazrateMahdi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.AbsoluteLayout;

public class PageElement extends AbsoluteLayout {
	
	GestureDetector gestureDetector;
	ScaleGestureDetector scaleDetector;
	
	boolean destroyed=false;
	
	public PageElement(Context context) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		setWillNotDraw(false);
		// Each callback forwards unchanged to its underscore method, so a subclass changes
		// behaviour by overriding the public hook that method calls.
		gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
			
			@Override
			public boolean onDown(MotionEvent me) {
				return _onDown(me);
			}
			
			@Override
			public void onShowPress(MotionEvent me) {
				_onShowPress(me);
			}
			
			@Override
			public boolean onSingleTapUp(MotionEvent me) {
				return _onSingleTapUp(me);
			}

			
			
			@Override
			public boolean onScroll(MotionEvent me, MotionEvent me1, float distanceX, float distanceY) {
				
				return _onScroll(me,me1,distanceX,distanceY);
			}
			
			@Override
			public void onLongPress(MotionEvent me) {
				_onLongPress(me);
				
			}

			@Override
			public boolean onFling(MotionEvent me, MotionEvent me1, float velocityX, float velocityY) {
				return _onFling( me,  me1,  velocityX,  velocityY);
			}
		});

		// Scale callbacks follow the same forwarding chain; because onScaleBegin returns false by
		// default, the detector does not start a scale gesture, so onScale and onScaleEnd are
		// reached only when a subclass returns true from onScaleBegin.
		scaleDetector=new 	ScaleGestureDetector(getContext(),new ScaleGestureDetector.OnScaleGestureListener() {
			
			
			@Override
			public boolean onScale(ScaleGestureDetector sgd) {
				return _onScale(sgd);
			}
			
			@Override
			public boolean onScaleBegin(ScaleGestureDetector sgd) {
				return _onScaleBegin(sgd);
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector sgd) {
				_onScaleEnd(sgd);
			}
		}
				);
	}
	
	
	public boolean onScale(ScaleGestureDetector sgd) {
		return false;
	}
	public boolean _onScale(ScaleGestureDetector sgd) {
		return onScale(sgd);
	}
	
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
	 * Called directly from onTouchEvent on ACTION_UP, before the gesture detector sees the event;
	 * onTouchEvent ignores its return value.
	 */
	public boolean onUp(MotionEvent me) {
		
		return true;
	}
	/**
	 * Runs on ACTION_DOWN ahead of the gesture detector, so it fires before onDown; its return
	 * value is also ignored by onTouchEvent.
	 */
	public boolean Down(MotionEvent me) {
		return true;
	}
	
	public boolean _onFling(MotionEvent me, MotionEvent me1, float velocityX,
			float velocityY) {
		return onFling( me,  me1,  velocityX,
				 velocityY);
	}

	public boolean _onDown(MotionEvent me) {
		return onDown(me);
	}

	public boolean onFling(MotionEvent me, MotionEvent me1, float velocityX,
			float velocityY) {
		return true;
	}

	/**
	 * For a single-pointer ACTION_DOWN this true result becomes onTouchEvent's return, which keeps
	 * the rest of the gesture coming to this view.
	 */
	public boolean onDown(MotionEvent me) {
		return true;
	}

	public void _onShowPress(MotionEvent me) {
		onShowPress(me);
		
	}
	public void onShowPress(MotionEvent me) {
	}
	public boolean _onSingleTapUp(MotionEvent me) {
		return onSingleTapUp(me);
	}
	public boolean onSingleTapUp(MotionEvent me) {
		return true;
	}
	public boolean _onScroll(MotionEvent me, MotionEvent me1, float distanceX, float distanceY) {
		
		return onScroll( me,  me1,  distanceX,  distanceY);
	}
	public boolean onScroll(MotionEvent me, MotionEvent me1, float distanceX, float distanceY) {
		return true;
	}
	
	/**
	 * Called on ACTION_CANCEL in place of onUp, so a cancelled gesture never reaches onUp.
	 */
	public void onCancel() {
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		try{
		if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
		{onCancel();}
		else
		if(motionEvent.getAction() == MotionEvent.ACTION_UP)
		{
			onUp(motionEvent);
		}
		if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
			Down(motionEvent);
		}
		// multi-touch goes to the scale detector first, everything else to the gesture detector
		return (motionEvent.getPointerCount()>1 && scaleDetector.onTouchEvent(motionEvent))||
		gestureDetector.onTouchEvent(motionEvent);}
		catch(Exception ex){
			ex.getMessage();
		}
		// Reached only when the try block throws, for example after destroy has nulled the
		// detectors; the event is then reported as not handled.
		return false;
	}
  
	public void onLongPress(MotionEvent me) {		
	}
	public void _onLongPress(MotionEvent me) {	
		onLongPress(me);
	}

	/**
	 * Later calls to onTouchEvent still run onCancel, onUp or Down, then throw at detector
	 * dispatch and return false.
	 */
	protected void destroy(){		
		destroyed=true;
		gestureDetector=null;
		scaleDetector=null;
	}
	
	
	public void DrawTitle(Canvas canvas) {		
	}
	
	void TitleClicked(MotionEvent me) {
		
	}
	void TitleReleased(MotionEvent me) {		
	}
	void TitleCancelled(MotionEvent me) {		
	}	
	/**
	 * gv and gvI pass v and this view's context to CustomResourceManager.GetFit and GetFiti;
	 * subclasses use them when sizing what they draw.
	 */
	protected float gv(float v)
	{  		
		return CustomResourceManager.GetFit(getContext(), v);		
	}
	protected int gvI(float v)
	{  		
		return CustomResourceManager.GetFiti(getContext(), v);		
	}
}
