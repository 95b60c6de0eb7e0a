/*
 * A separator row of scaled height 20 that draws one translucent grey line across its vertical
 * middle.
 */
package com.lanrator.SettingElemnets;

import android.content.Context;
import android.graphics.Canvas;

public class Delimiter extends Base {

	public Delimiter(Context context) {
		super(context);
		SetDimH(20);
		P.setColor(0xAA797877);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawLine(0,getHeight()/2 , getWidth(), getHeight()/2, P);
	}

	

}
