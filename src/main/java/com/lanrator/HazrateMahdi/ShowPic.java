/*
 * Shows one bundled picture full screen with panning, pinch zoom, fling and a save button. The
 * activity takes the picture number from the pic extra and hands it to PicDisp. PicDisp loads
 * pix/<number>.jpg from the assets, scales it down to fit the screen, and keeps a center point and
 * scale that the gesture handlers change and onDraw renders. After each gesture change and each
 * fling step, keepInBounds runs so the image stays centered or covers the view edge to edge.
 * Tapping the top-right save icon copies the asset to external storage and reports the saved path
 * in a toast.
 */
package com.lanrator.HazrateMahdi;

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
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		int pic = getIntent().getExtras().getInt("pic");
		pd = new PicDisp(this, pic);
		setContentView(pd);
	}

	@Override
	public void onBackPressed() {
		pd.destroy();
		super.onBackPressed();
	}

	public class PicDisp extends PageElement {
		private PicDisp(ShowPic display, int pic) {
			super(display);
			picnum = pic;
			saveDownImage=CustomResourceManager.GetFitImage(display, "saveo.png");
			saveImage=CustomResourceManager.GetFitImage(display, "savet.png");
			setWillNotDraw(false);
			InputStream is = null;
			try {
				is = getAssets().open("pix/"+pic+".jpg");
			} catch (Exception e) { 
			}
			bitmap = BitmapFactory.decodeStream(is);
			curscale = 1;
			centerX = CustomResourceManager.Getw(display)/2;
			centerY = CustomResourceManager.Geth(display)/2;
			srcRect = new Rect(0,0, bitmap.getWidth(), bitmap.getHeight());

			float PW = CustomResourceManager.Getw(display);
			float PH = CustomResourceManager.Geth(display);
			// Each pass sets the scale so the width exactly fills the screen, and the height pass
			// can then shrink it further. For example, a 2000x1500 image on a 1000x600 screen goes
			// from 1 to 0.5, then to 0.4. Images smaller than the screen keep scale 1 and are not
			// enlarged.
			while (bitmap.getWidth()*curscale > PW) {
				float A = bitmap.getWidth()*curscale / PW;
				curscale = curscale / A;   
			}
			while (bitmap.getHeight()*curscale > PH) {
				float A = bitmap.getHeight()*curscale / PH;
				curscale = curscale / A;   
			}
		}	
		Bitmap bitmap;
		float centerX,centerY,curscale=1,speedx,speedy;
		Rect srcRect;
		Bitmap saveImage,saveDownImage;
		boolean Savedown=false;
		int picnum;
		@Override
		protected void onDraw(Canvas canvas) {
			// Fling motion decays here, one step per draw: each frame adds the speed, divides it
			// by 1.5, and stops below 0.1, so a speed of 100 travels about 300 pixels in total.
			if (speedy!=0) {
				centerY+=speedy;
				speedy/=1.5f;
				keepInBounds();
				if (Math.abs(speedy)<.1f) speedy=0;
			}
			if (speedx!=0) {
				centerX+=speedx;
				speedx/=1.5f;
				keepInBounds();
				if (Math.abs(speedx)<.1f) speedx=0;
			}
			canvas.drawColor(Color.BLACK);
			// The whole bitmap is drawn into a rectangle of its scaled size centered on centerX,
			// centerY.
			canvas.drawBitmap(bitmap, srcRect, new Rect((int)(centerX-bitmap.getWidth()*curscale/2),
					(int)(centerY-bitmap.getHeight()*curscale/2),
					(int)(centerX+bitmap.getWidth()*curscale/2),
					(int)(centerY+bitmap.getHeight()*curscale/2)), null);
			if (Savedown) canvas.drawBitmap(saveDownImage, getWidth()-saveDownImage.getWidth(), 0, null);
			else canvas.drawBitmap(saveImage, getWidth()-saveDownImage.getWidth(), 0, null);
		}

		public boolean onDown(MotionEvent e) {
			// A press inside the save icon's square at the top-right only arms the save, and the
			// file is written on release in onUp.
			if (e.getY()<saveDownImage.getHeight()&&e.getX()>getWidth()-saveDownImage.getWidth())  Savedown=true;
			else return super.onDown(e);
			return true;
		}
		public boolean onUp(MotionEvent e) {
			if (Savedown) {
				// Scroll, scale and fling all clear Savedown first, so a gesture that starts on
				// the icon does not save.
				String P= writeToFile("pix/"+picnum+".jpg",picnum);
				if (P==null) Toast.makeText(getContext(), "Unable To Save Image.", Toast.LENGTH_LONG).show();
				else Toast.makeText(getContext(), "Image Saved As:\n"+P, Toast.LENGTH_LONG).show();
				Savedown=false;
				return true;
			}else {Savedown=false;return super.onUp(e);}
		}

		public String writeToFile(String fileName,int fileid) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()+"/Maalem/");
				if (!dir.exists()) dir.mkdirs();
				// The file name comes from fileid, and FileOutputStream truncates any existing
				// file, so saving the same picture again overwrites it.
				File myFile = new File(dir, "Image"+fileid+".jpg");
				if (!myFile.exists()) myFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(myFile);
				InputStream is;
				try {
					is = getAssets().open("pix/"+picnum+".jpg");			
					byte buff[] = new byte[10240]; 
					int v = 0;
					// The asset is copied in 10240-byte chunks until read reports end of stream.
					// The absolute path is returned on success, and any IOException ends in null.
					while ((v = is.read(buff)) > 0) {
						fos.write(buff, 0, v);
					}
					fos.close();
					is.close();
					return myFile.getAbsolutePath();
				} catch (IOException e) {
				}
			} catch (IOException e) {
				return null;
			}
			return null;
		}
		public boolean onScale(ScaleGestureDetector sgd) {
			Savedown=false;
			float f=1f;
			// Each scale event changes the zoom by a fixed 3% step in the gesture's direction,
			// whatever the actual factor, and the result is held between 0.3 and 2.5.
			if (sgd.getScaleFactor()>1) f=1.03f;
			if (sgd.getScaleFactor()<1) f=.970f;
			curscale*=f;
			if (curscale<.3) curscale = .3f;
			if (curscale>2.5) curscale = 2.5f;
			keepInBounds();
			return super.onScale(sgd);
		}
		public boolean onScaleBegin(ScaleGestureDetector sgd) {
			Savedown=false;
			speedx=0;
			speedy=0;
			return true;
		}
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			Savedown=false;
			speedx=0;
			speedy=0;
			centerX-=distanceX;
			centerY-=distanceY;
			keepInBounds();
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		private void keepInBounds() {
			float x = centerX-(bitmap.getWidth()*curscale/2);
			float y = centerY-(bitmap.getHeight()*curscale/2);
			// An image narrower than the view is centered. A wider one is shifted so that no gap
			// shows on either side. For example, with a view width of 1000, a scaled width of 1500
			// and a left edge x of -700, the right edge sits at 800, so x becomes -500.
			if (bitmap.getWidth()*curscale<getWidth()) {
				x = (getWidth()-bitmap.getWidth()*curscale)/2;
			} else {
				if (bitmap.getWidth()*curscale+x<getWidth()) {
					x = getWidth()-bitmap.getWidth()*curscale;
				} 
				if (x>0) x = 0;
			}
			if (bitmap.getHeight()*curscale<getHeight()) {
				y = (getHeight()-bitmap.getHeight()*curscale)/2;
			} else {
				if (bitmap.getHeight()*curscale+y<getHeight()) {
					y = getHeight()-bitmap.getHeight()*curscale;
				} 
				if (y>0) y = 0;
			}
			centerX = x+bitmap.getWidth()*curscale/2;
			centerY=y+bitmap.getHeight()*curscale/2;
		}
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			Savedown=false;
			// Velocity is divided by 8 to give the per-frame speed that onDraw consumes, and
			// returning true marks the fling as handled.
			speedx=velocityX/8;
			speedy=velocityY/8;
			return true;
		}
	}
}
