/*
 * Startup activity: it compares a value that DataManager computes for this activity with a stored
 * setting, and if the stored value is non-empty and different, it shows the invalidapp message and
 * closes when that message is dismissed. Otherwise it shows a splash image that moves on to the
 * main activity after five seconds or on the first touch, whichever comes first.
 */
package com.lanrator.RavesheSokhanrani;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.lanrator.HazrateMahdi.DataManager;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	String purchaseCode = DataManager.GetData(this).GetUI(Splash.this);
    	String myCode = DataManager.GetData(this).getVal(DataManager.Setting_PurchaseCode);
    	
    	// An empty or null stored value passes the check.
    	if (myCode!=null && !myCode.equals("") && !myCode.equals(purchaseCode)) {
    		GPainterManager.ShowMessage(getResources().getString(R.string.invalidapp), getResources().getString(R.string.app_name), Splash.this, new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View arg0) {
    				Splash.this.finish();
    				
    			}
    		});
    	}
		else {
			SplashView s = new SplashView(this);
			setContentView(s);
		}
    }
    @Override
    public void onBackPressed() {
    	// Back is ignored, so the splash cannot be left except by the timer or a touch.
    	return;
    }
    private static class SplashView extends View {
    	boolean checked=false;
    	Bitmap background;
    	Bitmap footer;
    	Timer timer = new Timer();
		IabHelper mHelper;
    	public SplashView(Splash activity) {
			super(activity);
			background=CustomResourceManager.GetFitImage(getContext(), "Splash.jpg");
			footer=CustomResourceManager.GetFitImage(getContext(), "splashbot.jpg");
			
			// The TimerTask runs on the timer's own thread, so Next is posted to run on the UI
			// thread.
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					post(new Runnable() {
						public void run() {
							Next();
						}
					});
				}
			}, 5000);
		}
		// A splash that leaves its window, as on a rotation, no longer moves on.
		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			if (timer!=null)
				timer.cancel();
		}
    	/**
    	 * Runs on the UI thread, from a touch or posted by the timer; clearing timer makes the
    	 * second call a no-op so the next activity starts only once.
    	 */
    	private void Next(){
    		if (timer!=null){
				timer.cancel();
				timer=null;
    			background=null;
    			footer=null;
				Intent intent = new Intent(getContext(), RavesheSokhanrani.class);
				((Activity)getContext()).startActivity(intent);
				((Activity)getContext()).finish();
    		}
    	}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			Next();
			return true;
			
		}
		@Override
		protected void onDraw(Canvas c) {
			// Next nulls the bitmaps, so nothing more is painted once the splash has moved on.
			if (background!=null){
				c.drawColor(0xFF4CABED);
				c.drawBitmap(background, (getWidth()-background.getWidth())/2, (getHeight()-background.getHeight())/2, null);
				c.drawBitmap(footer, (getWidth()-footer.getWidth())/2, getHeight()-footer.getHeight(), null);
			}
		}
    }
    
}
