/*
 * A labelled check toggle that draws an unchecked or checked bitmap to the right of SimpleLabel's
 * text and flips Checked on a tap. OnDown turns the label red and sets Downed, while OnCancelDown
 * restores the original colour. OnTap acts only after a down: it restores the colour, toggles
 * Checked and reports 1 or 0 to the EventController.
 */
package com.lanrator.SettingElemnets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanrator.RavesheSokhanrani.CustomResourceManager;

public class Radio extends SimpleLabel {
	public boolean Checked=false;
	EventController eventController;
	int orgcolor;
	public void SetEvent(EventController sender){
		eventController=sender;
	}
	Bitmap uncheckedImage,checkedImage;
	public Radio(Context context,String text,EventController sender) {
		super(context,text);
		eventController=sender;
		uncheckedImage=CustomResourceManager.GetFitImage(context, "Ch1.png");
		checkedImage=CustomResourceManager.GetFitImage(context, "Ch2.png");
		// Padding grows by the image width plus a scaled 16-pixel gap, which moves the
		// right-aligned label left to make room for the image.
		Padding=uncheckedImage.getWidth()+GetSize(16)+Padding;
		orgcolor=P.getColor();
	}

	@Override
	protected void onDraw(Canvas c) {
		// The image sits at getWidth()-Padding+GetSize(8), in the gap to the right of the text,
		// and is centered vertically.
		if(!Checked)
			c.drawBitmap(uncheckedImage,getWidth()+GetSize(8)-Padding, (getHeight()-uncheckedImage.getHeight())/2,null);
		else
			c.drawBitmap(checkedImage,getWidth()+GetSize(8)-Padding, (getHeight()-checkedImage.getHeight())/2,null);
		super.onDraw(c);
	}
	boolean Downed=false;
	@Override
	protected void OnDown(float x, float y) {
		P.setColor(0xFFC50000);
		Downed=true;
	}
	@Override
	protected void OnCancelDown() {
		Downed=false;
		P.setColor(orgcolor);
	}
	@Override
	protected void OnTap(float x, float y) {
		if(Downed){
			P.setColor(orgcolor);
			Checked=!Checked;
			if(eventController!=null)
				if(Checked)
					eventController.OnChanged(1);
				else
					eventController.OnChanged(0);
			Downed=false;
		}
	}
	public boolean isChecked() {
		return Checked;
	}
	/**
	 * Sets the state without notifying the controller.
	 */
	public void setChecked(boolean b) {
		Checked=b;
	}
}
