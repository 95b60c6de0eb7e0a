/*
 * A vertical menu list drawn by hand, one row per string in R.array.TextMenue, with icon RM_i.png
 * at the right edge and right-aligned text to its left, rows separated by lines. onDown marks the
 * row under the finger as cursel and repaints it highlighted. onUp calls the listener with that
 * index only if the finger is lifted inside the same row, then clears the selection.
 */
package com.lanrator.RavesheSokhanrani;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class Rmenue extends PageElement {
	float lineheight = 0;
	float padding = 0;
	Paint textPaint;
	Paint selectionPaint, linePaint, selectedTextPaint;

	public Rmenue(Context context, onc listener) {
		super(context);
		this.listener = listener;
		setWillNotDraw(false);
		textPaint = new Paint();
		selectionPaint = new Paint();
		linePaint = new Paint();
		linePaint.setColor(0xffA3A19F);
		// Each row is lineheight plus padding above and below. Example: lineheight 70 gives
		// padding about 11.67 and a row pitch of about 93.33.
		lineheight = CustomResourceManager.GetFit(context, 70);
		padding = lineheight / 6;

		textPaint.setTypeface(CustomResourceManager.GetFont(getContext()));
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setAntiAlias(true);
		GPainterManager
				.FitTextH(lineheight / 1.8F, textPaint);
		textPaint.setColor(0xff083710);

		// A copy of textPaint, so selected text keeps the same font, size and alignment and
		// differs only in colour.
		selectedTextPaint = new Paint(textPaint);
		selectedTextPaint.setColor(0xff000000);
		selectionPaint.setColor(0xffE10624);
		selectionPaint.setTextAlign(Paint.Align.RIGHT);

		menuitems = getResources().getStringArray(R.array.TextMenue);
		menuicons = new Bitmap[menuitems.length];
		for (int i = 0; i < menuitems.length; i++) {
			menuicons[i] = CustomResourceManager.GetFitImage(context, "RM_" + i + ".png");
		}
	}

	String[] menuitems;
	Bitmap[] menuicons;
	int cursel = -1;

	@Override
	protected void onDraw(Canvas c) {
		c.drawColor(0xffF6FAF9);
		float cy = padding;
		for (int i = 0; i < menuitems.length; i++) {
			if (cursel == i) {
				c.drawRect(0, cy, getWidth(), cy + lineheight + padding * 2,
						selectionPaint);
				// The text is right-aligned, so its right edge sits a padding's width left of the
				// icon column.
				c.drawText(menuitems[i],
						getWidth() - padding - menuicons[i].getWidth(), padding
								+ cy
								+ CustomResourceManager.Cen(textPaint, lineheight), selectedTextPaint);
			} else
				c.drawText(menuitems[i],
						getWidth() - padding - menuicons[i].getWidth(), padding
								+ cy
								+ CustomResourceManager.Cen(textPaint, lineheight), textPaint);

			c.drawBitmap(menuicons[i], getWidth() - menuicons[i].getWidth()
					- padding, padding + (lineheight - menuicons[i].getHeight()) / 2 + cy, null);
			cy += lineheight + padding * 2;
			// cy has already moved to the row's bottom, so the divider lies under the row just
			// drawn.
			c.drawLine(0, cy, getWidth(), cy, linePaint);
		}

	}

	/**
	 * Receives the index into menuitems of the row that was tapped.
	 */
	public interface onc {
		void clicked(int ind);
	}

	onc listener;

	@Override
	public boolean onUp(MotionEvent me) {
		float cy = padding;
		for (int i = 0; i < menuitems.length; i++) {
			if (me.getY() > cy
					&& me.getY() < cy + lineheight + padding * 2) {
				// Fires only when the release row equals the press row; sliding to another row
				// before lifting cancels the tap.
				if (cursel == i)
					listener.clicked(cursel);
				break;
			}
			cy += lineheight + padding * 2;
		}
		cursel = -1;
		invalidate();
		return super.onUp(me);
	}

	@Override
	public boolean onDown(MotionEvent me) {
		// Uses the same row geometry as onDraw. A y outside every row leaves cursel unchanged.
		float cy = padding;
		for (int i = 0; i < menuitems.length; i++) {
			if (me.getY() > cy
					&& me.getY() < cy + lineheight + padding * 2) {
				cursel = i;
				break;
			}
			cy += lineheight + padding * 2;
		}
		invalidate();
		return super.onDown(me);
	}
}
