/*
 * Shows one line of right-aligned text in a row of scaled height 50, with the font fitted to a
 * scaled 45; the text is drawn Padding from the right edge and centered vertically with Cen.
 */
package com.lanrator.SettingElemnets;

import android.content.Context;
import android.graphics.Canvas;

import com.lanrator.RavesheSokhanrani.GPainterManager;

public class SimpleLabel extends Base {
	String Title;
	public SimpleLabel(Context context,String Tit) {
		super(context);
		Title=Tit;
		GPainterManager.FitTextH(GetSize(45), P);
		SetDimH(50);
	}
	@Override
	protected void onDraw(Canvas c) {
		c.drawText(Title, getWidth()-Padding, Cen(P, getHeight()),P);
	}
	
	
}
