/*
 * A horizontal slider that centers a bar bitmap in the view, overlays a fill bitmap cropped to
 * Val/Max of the bar's width, and draws a knob at the end of the fill. A tap sets Val from the
 * tap's position and reports it to the EventController, and the new value shows on the next
 * redraw.
 */
package com.lanrator.SettingElemnets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrator.RavesheSokhanrani.CustomResourceManager;

public class ValueController extends Base {

	public ValueController(Context context,EventController ec) {
		super(context);
		eventController=ec;
		P.setColor(0xFF000000);
		P.setStyle(Paint.Style.STROKE);
		
		knobImage=CustomResourceManager.GetFitImage(getContext(), "volknub.png");
		fillImage=CustomResourceManager.GetFitImage(getContext(), "vol1.png");
		barImage=CustomResourceManager.GetFitImage(getContext(), "vol2.png");
		float height=knobImage.getHeight()*1.3f;
		top=(int) ((height-barImage.getHeight())/2);
		// -1 marks left as not yet known; onDraw centers the bar once the view width is available.
		left=-1;
		SetH((int) height);
		
	}
	EventController eventController;
	Bitmap knobImage,fillImage,barImage;
	int top,left;
	@Override
	protected void onDraw(Canvas c) {
		if(left==-1)left=(getWidth()-barImage.getWidth())/2;
		int fillw=barImage.getWidth();
		
		// The fill width is the bar width divided by Max/Val. For a bar of 300 with Max 100 and
		// Val 50, the ratio is 2 and the fill is 150; with Val 0 the float ratio is infinite and
		// the fill is 0.
		float ratio=(float)Max/Val;
		fillw=(int) (fillw/ratio);
		c.drawBitmap(barImage, left,top,null);
		c.drawBitmap(fillImage,new Rect(0,0,fillw,barImage.getHeight()),new Rect(left,top,left+fillw,top+barImage.getHeight()),null);
		
		c.drawBitmap(knobImage, left+fillw-knobImage.getWidth()/2,(getHeight()-knobImage.getHeight())/2,null);
	}
	public int Val=50,Max=100;
	@Override
	protected void OnTap(float x, float y) {
		// Taps outside the span from left to getWidth()-left are ignored.
		if(x<left||x>getWidth()-left)return;
		float dv=x-left;
		
		// This works out to Val = Max*dv/(width-2*left). For width 400, left 50 and a tap at x
		// 200: dv is 150, the ratio is 300/150=2, and Val is 50.
		float ratio=(getWidth()-left*2)/dv;
		
		Val=(int)(Max/ratio);
		if(eventController!=null)eventController.OnChanged(Val);
	}
}
