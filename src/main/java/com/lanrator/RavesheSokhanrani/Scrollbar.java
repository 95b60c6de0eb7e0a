/*
 * A horizontal page slider whose values run right to left: the right end of the track maps to min
 * and the left end to min + max. Down, and onScroll through Down with the current event, turn the
 * touch x into a value and report it to an optional SeekBar listener, passing null as the SeekBar.
 * onUp reports stop-tracking. Nothing is drawn or reported while Visible is false. Callers set the
 * range with SetCount and SetStart and the position with setProgress.
 */
package com.lanrator.RavesheSokhanrani;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class Scrollbar extends PageElement {
	Bitmap knob;
	Bitmap slider, filledSlider;
	int paddings = 10;
	int knobRadius;
	Paint linePaint, fillPaint;
	public Scrollbar(Context c) {
		super(c);
		this.knob = CustomResourceManager.GetFitImage(c, "knub.png");
		slider = CustomResourceManager.GetFitImage(c, "sl.png");
		filledSlider = CustomResourceManager.GetFitImage(c, "ssl.png");
		linePaint = new Paint();
		linePaint.setColor(0xff003FF3);
		linePaint.setStrokeWidth(2f);
		fillPaint = new Paint();
		fillPaint.setColor(0xffA5F3FF);
		fillPaint.setAntiAlias(true);
		knobRadius = CustomResourceManager.GetFiti(getContext(),24);
		// Side padding is capped at the knob radius.
		if (knobRadius <= paddings)
			paddings = knobRadius;
	}

	float val;
	SeekBar.OnSeekBarChangeListener seekListener;

	void setOnSeekBarChangeListener(
			SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener) {
		seekListener = OnSeekBarChangeListener;
	}

	float max = 0;
	float min = 0;

	void SetCount(int Pagecount) {
		max = Pagecount;
	}

	void SetStart(int StartPage) {
		min = StartPage;
	}

	void setProgress(int Pagenum) {
		val = Pagenum;
	}

	boolean Visible;

	@Override
	public boolean Down(MotionEvent me) {
		if (!Visible)
			return true;
		float cpos = me.getX();
		// distance from the right end of the track (values grow right to left)
		float t = getWidth() - paddings * 2 - (cpos - paddings);
		// Touches in the side paddings, outside the track, are consumed without reporting a value.
		if (t < 0)
			return true;
		else if (t > getWidth() - paddings * 2)
			return true;
		val = t / (getWidth() - paddings * 2);
		val = val * max;
		val += min;
		if (seekListener != null)
			seekListener.onProgressChanged(null, (int) val, true);
		return super.Down(me);
	}

	@Override
	public boolean onScroll(MotionEvent me, MotionEvent me2, float dx, float dy) {
		if (!Visible)
			return true;
		// me2 is the latest position of the drag, so the value follows the finger.
		return Down(me2);
	}

	@Override
	public boolean onUp(MotionEvent me) {
		if (!Visible)
			return true;
		if (seekListener != null)
			seekListener.onStopTrackingTouch(null);
		return super.onUp(me);
	}

	@Override
	protected void onDraw(Canvas c) {
		if (Visible) {
			GPainterManager.DrawRect(c, slider, gvI(7f), gvI(7f), gvI(3f),
					gvI(5f), paddings, (getHeight() - slider.getHeight()) / 2, getWidth()
							- paddings, slider.getHeight());
			float trackWidth = getWidth() - 2 * paddings;
			int knobX = 0;
			// Offset of the knob from the track's left end: val = min + max gives 0 and val = min
			// gives the full width. Example: max 100, min 1, val 81 on a 500 track give 100. The
			// check avoids dividing by a zero max.
			if (max != 0)
				knobX = (int) (((max + min - val) / max) * trackWidth);
			GPainterManager.DrawRect(c, filledSlider, gvI(7f), gvI(7f), gvI(3f),
					gvI(5f), knobX + paddings, (getHeight() - slider.getHeight()) / 2,
					getWidth() - paddings - knobX, slider.getHeight());
			// The knob is centred horizontally on knobX and vertically in the view.
			c.drawBitmap(knob, paddings + knobX - knob.getWidth() / 2,
					(getHeight() - knob.getHeight()) / 2, null);
		}
	}
}
