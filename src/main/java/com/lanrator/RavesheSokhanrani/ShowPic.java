/*
 * Shows one bundled picture, chosen by the "pic" intent extra, full screen with pinch zoom, drag
 * and fling, and can copy it to external storage through a save button in the top-right corner.
 * PicDisp loads pix/<pic>.jpg from assets, scales it down to fit the screen and draws it around a
 * centre point. The gesture callbacks inherited from PageElement change centerX, centerY and
 * curscale, and each change passes through clampPosition. A fling sets a speed that onDraw applies
 * and decays on every frame. Savedown tracks a press on the save icon: onDown sets it, any scroll,
 * scale or fling clears it, and onUp saves only while it is still set.
 */
package com.lanrator.RavesheSokhanrani;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShowPic extends Activity {

	PicDisp pd;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
        // The caller must supply an int "pic" extra; it selects both the asset shown and the saved
        // file name.
        int pic=getIntent().getExtras().getInt("pic");
        
        pd=new PicDisp(ShowPic.this, pic);
        setContentView(pd);
    }
    
	@Override
	public void onBackPressed() {
		pd.destroy();
		super.onBackPressed();
	}

	public class PicDisp extends PageElement{
		
		Bitmap pictureBitmap;
		/**
		 * speedx and speedy are per-frame steps left over from a fling; curscale maps bitmap
		 * pixels to screen pixels; centerX and centerY are the screen position of the picture's
		 * centre.
		 */
		float speedx,speedy,curscale=1,centerX=0,centerY=0;
		Bitmap saveDownIcon,saveIcon;
		/**
		 * True only while a press that began on the save icon has not yet been lifted or turned
		 * into another gesture.
		 */
		boolean Savedown=false;
		int picnum;
		
		private PicDisp(ShowPic context, int pic) {
			super(context);
			picnum=pic;
			saveDownIcon=CustomResourceManager.GetFitImage(context, "saveo.png");
			saveIcon=CustomResourceManager.GetFitImage(context, "savet.png");
			
			setWillNotDraw(false);
	        InputStream is = null;
	        try {
	        	is = ShowPic.this.getAssets().open("pix/" + pic +".jpg");
        	} catch (Exception e) {
			}
	        pictureBitmap=BitmapFactory.decodeStream(is);
	        
			curscale=1;
			centerX=CustomResourceManager.Getw(context)/2;
			centerY=CustomResourceManager.Geth(context)/2;

			// Covers the whole bitmap; onDraw scales it into a destination rect built from the
			// centre point and curscale.
			sourceRect=new Rect(0,0,pictureBitmap.getWidth(),pictureBitmap.getHeight());
			float PW=CustomResourceManager.Getw(context)*1.f;
			float PH=CustomResourceManager.Geth(context)*1.f;
			// Each pass divides the scale by the overshoot ratio, so one pass fits the width; e.g.
			// a 1600-pixel-wide bitmap on an 800-pixel screen gives A=2 and curscale 0.5. The
			// height loop then shrinks further only if the picture is still too tall; pictures
			// that already fit stay at scale 1.
			while(pictureBitmap.getWidth()*curscale>PW){
				float A=pictureBitmap.getWidth()*curscale/PW;
				curscale/=A;
			}
			while(pictureBitmap.getHeight()*curscale>PH){
				float A=pictureBitmap.getHeight()*curscale/PH;
				curscale/=A;
			}
		}
		Rect sourceRect;
		
		@Override
		protected void onDraw(Canvas canvas) {
			// Each frame moves by the current step and then divides it by 1.5, stopping once it
			// falls below 0.1 pixel; e.g. a fling step of 100 continues as 66.7, 44.4 and so on.
			if(speedy!=0){
				centerY+=speedy;
				speedy/=1.5f;
				clampPosition();
				if(Math.abs(speedy)<0.1f) speedy=0;
			}
			if(speedx!=0){
				centerX+=speedx;
				speedx/=1.5f;
				clampPosition();
				if(Math.abs(speedx)<0.1f) speedx=0;
			}
			canvas.drawColor(Color.BLACK);
			
			// The destination is the bitmap's scaled width and height, centred on centerX and
			// centerY.
			canvas.drawBitmap(pictureBitmap,sourceRect,new Rect((int) (centerX-pictureBitmap.getWidth()*curscale/2f),(int) (centerY-pictureBitmap.getHeight()*curscale/2f),(int) (centerX+pictureBitmap.getWidth()*curscale/2f),(int) (centerY+pictureBitmap.getHeight()*curscale/2f)),null);
			if(Savedown){
				canvas.drawBitmap(saveDownIcon,getWidth()-saveDownIcon.getWidth(),0,null);
			}else{
				// Both icons are positioned using saveDownIcon's width, so they occupy the same
				// spot.
				canvas.drawBitmap(saveIcon,getWidth()-saveDownIcon.getWidth(),0,null);
			}
		}

		@Override
		public boolean onDown(MotionEvent me) {
			// The hit area is the save icon's box in the top-right corner; touches there are not
			// passed to PageElement's onDown.
			if(me.getY()<saveDownIcon.getHeight() && me.getX()>getWidth()-saveDownIcon.getWidth()){
				Savedown=true;
				return true;
			}
			else return super.onDown(me);
		}
		
		@Override
		public boolean onUp(MotionEvent me) {
			if(Savedown){
				// Copies the raw asset bytes rather than the decoded bitmap, so the saved file
				// matches the bundled JPEG exactly.
				String P=writeToFile("pix/" + picnum +".jpg",picnum);
				if(P==null)Toast.makeText(getContext(), "Unable To Save Image.", Toast.LENGTH_LONG).show();
				else Toast.makeText(getContext(), "Image Saved As:\n"+P, Toast.LENGTH_LONG).show();
				Savedown=false;
				return true;
			}else{
				Savedown=false;
				return super.onUp(me);
			}
		}
		
		/**
		 * Writes to a Maalem folder under external storage as Image<fileid>.jpg, replacing any
		 * earlier copy; the source is always the asset for picnum. Returns the absolute path, or
		 * null if any IOException occurs.
		 */
		public String writeToFile(String fileName,int fileid) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Maalem/");
				if(!dir.exists())dir.mkdirs();
				File myFile=new File(dir,"Image"+fileid+".jpg");
				if(!myFile.exists())myFile.createNewFile();
			    
				FileOutputStream fos = new FileOutputStream(myFile);
				try {
			        InputStream is = ShowPic.this.getAssets().open("pix/" + picnum +".jpg");
			        byte[] buff=new byte[10*1024];
			        int len;
			        // Copies in 10 KB chunks until read returns 0 or -1.
			        while((len=is.read(buff))>0){
			        	fos.write(buff,0,len);
			        }
			        fos.close();
			        is.close();
			        return myFile.getAbsolutePath();
				}catch(IOException e2){
					
				}
			}catch(IOException e){
			}
			return null;
		}

		@Override
		public boolean onScale(ScaleGestureDetector sgd) {
			Savedown=false;
			float factor=1;
			// Only the pinch direction matters: each callback multiplies the scale by 1.03 or
			// 0.97, however far the fingers moved, and the result is held between 0.3 and 2.5.
			if(sgd.getScaleFactor()>1) factor=1+0.03f;
			if(sgd.getScaleFactor()<1) factor=1-0.03f;
			curscale*=factor;
			if(curscale<0.3)curscale=0.3f;
			if(curscale>2.5)curscale=2.5f;
			clampPosition();
			return super.onScale(sgd);
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector sgd) {
			Savedown=false;
			// Starting a pinch stops any fling still running, so momentum does not carry on while
			// zooming.
			speedx=0;
			speedy=0;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent me, MotionEvent me1, float distanceX,float distanceY) {
			Savedown=false;
			speedx=0;
			speedy=0;
			// Subtracting the scroll distances makes the picture follow the finger.
			centerX-=distanceX;
			centerY-=distanceY;
			clampPosition();
			return super.onScroll(me, me1, distanceX, distanceY);
		}
		
		// Keeps the picture centred when smaller than the view, otherwise keeps its edges inside the view
		private void clampPosition(){
			float clposx=centerX-pictureBitmap.getWidth()*curscale/2f;
			float clposy=centerY-pictureBitmap.getHeight()*curscale/2f;
			
			if(pictureBitmap.getWidth()*curscale<getWidth()){
				clposx=(getWidth()-pictureBitmap.getWidth()*curscale)/2f;
			}else{
				// Example: on an 800-pixel-wide view with the picture scaled to 1000, the left
				// edge is kept between -200 and 0.
				if(clposx+pictureBitmap.getWidth()*curscale<getWidth())clposx=getWidth()-pictureBitmap.getWidth()*curscale;
				if(clposx>0)clposx=0;
			}
			if(pictureBitmap.getHeight()*curscale<getHeight()){
				clposy=(getHeight()-pictureBitmap.getHeight()*curscale)/2f;
			}else{
				if(clposy+pictureBitmap.getHeight()*curscale<getHeight())clposy=getHeight()-pictureBitmap.getHeight()*curscale;
				if(clposy>0)clposy=0;
			}
			centerX=clposx+pictureBitmap.getWidth()*curscale/2f;
			centerY=clposy+pictureBitmap.getHeight()*curscale/2f;
		}
		@Override
		public boolean onFling(MotionEvent me, MotionEvent me1, float velocityX,float velocityY) {
			Savedown=false;
			// Dividing the fling velocity by 8 gives the starting per-frame step that onDraw then
			// decays.
			speedx=velocityX/8;
			speedy=velocityY/8;
			return true;
		}
	}
}
