package com.lanrator.HazrateMahdi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.example.android.trivialdrivesample.util.IabHelper;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String S=DataManager.GetData(this).GetUI(this);
		String V=DataManager.GetData(this).getVal(DataManager.Setting_PurchaseCode);
		// a stored purchase code that doesn't match this device means an invalid copy
		if (V!=null && !V.equals("") && !V.equals(S)){
			GPainterManager.ShowMessage(
					getResources().getString(R.string.invalidapp),
					getResources().getString(R.string.app_name)
							, this,new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									finish();
									
								}
							});
		
		}else setContentView(new SplashView(this));
	}

	@Override
	public void onBackPressed() { }
	
	private static class SplashView extends View{
		Bitmap splashImage=CustomResourceManager.GetFitImage(getContext(), "Splash.jpg");
		Bitmap bottomImage=CustomResourceManager.GetFitImage(getContext(), "splashbot.jpg");
		
		Timer timer=new Timer();
		IabHelper mHelper;
		boolean checked=false;
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			Next();
			return true;
		}
		
		/**
		 * Runs from a touch or, posted by the timer, on the UI thread. Setting timer to null lets
		 * only the first call start the main activity. The images are dropped, so onDraw paints nothing after
		 * that.
		 */
		private void Next(){
			if (timer!=null){
			timer.cancel();
			timer=null;
			splashImage=null;
			bottomImage=null;
			Intent I=new Intent(getContext(),HazrateMahdi.class);
			((Activity)getContext()).startActivity(I);
			((Activity)getContext()).finish();
			}
		}
		
		@Override
		protected void onDraw(Canvas c) {
			if (splashImage!=null){
				c.drawColor(0xff4cabed);
				
				c.drawBitmap(splashImage,(getWidth()-splashImage.getWidth())/2,(getHeight()-splashImage.getHeight())/2, null);
		
				c.drawBitmap(bottomImage,(getWidth()-bottomImage.getWidth())/2,getHeight()-bottomImage.getHeight(), null);
			}
			
		
		}
		
		public SplashView(Splash context) {
			super(context);
			// move on automatically after five seconds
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

}
}
