/*
 * A panel holding a single-line, right-aligned text field over a background image, sized from the
 * screen width and the image height. After every edit it hands the field's whole text to the
 * onchange listener given at construction; GetText reads the same text on demand.
 */
package com.lanrator.HazrateMahdi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

public class SearchBox extends PageElement
{
	public interface onchange
	{
		void changed(String s);
	}
	EditText editText;
	/**
	 * The constructor replaces these four initial values with ones from the screen width and the
	 * background height.
	 */
	float editWidth=gv(650);
	float editHeight=gv(83);	
	float editLeft=gv(111);
	float editTop=gv(9);
	Bitmap searchBackground;
	public int BoxHeight;
	/**
	 * Scales a length from an 800-pixel-wide layout to the screen width; at width 480, 10 becomes
	 * 6.
	 */
	private int scaleToWidth(float v)
	{
		float a=v/800f;
		return (int) (CustomResourceManager.Getw(getContext())*a);
	}
	private int scaleToWidthInt(float v)
	{
		return (int) (CustomResourceManager.Getw(getContext())/800f*v);
	}
	public SearchBox(Context c,final onchange listener) 
	{
		super(c);
		searchBackground=CustomResourceManager.GetFitImage(c,"Searchbg.png");
		// The panel's reported height is the fitted background's height.
		BoxHeight=searchBackground.getHeight();
		setBackgroundColor(0);
		editText=new EditText(c);
		editText.setTypeface(CustomResourceManager.GetFont(c));
		editText.setPadding(5, 1, 5, 1) ;
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setTextColor(Color.rgb(51, 51, 51));
		editText.setGravity(Gravity.RIGHT);
		editText.setSingleLine();
		editText.setSingleLine(true);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {	}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {	}
			@Override
			public void afterTextChanged(Editable arg0) 
			{
				// Called after each change with the full current text, not just the edited part.
				listener.changed(arg0+"");				
			}
		});
		// The field takes 650/800 of the screen width, starting 111/800 in; at width 480 that is
		// 390 wide at x 66. Its height is 75% of the background and its top is at 5%.
		editWidth=(CustomResourceManager.Getw(getContext())/800f)*650f;
		editHeight=searchBackground.getHeight()*.75f;
		editLeft=(CustomResourceManager.Getw(getContext())/800f)*111f;
		editTop=searchBackground.getHeight()*.05f;
		addView(editText,new AbsoluteLayout.LayoutParams((int)editWidth,(int)editHeight-2, (int)editLeft, (int)editTop));
		Paint p=new Paint();
		p.setTypeface(CustomResourceManager.GetFont(c));
		// The font is fitted to 70% of the field's height and applied in pixels, which replaces
		// the earlier padding with a top inset and a scaled right inset.
		GPainterManager.FitTextH(editHeight*.7f, p);	
		editText.setPadding(0, (int) (searchBackground.getHeight()*.04f),scaleToWidthInt(10) , 0);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.getTextSize());
	}
	public String GetText()
	{
		return editText.getText()+"";			
	}
	@Override
	protected void onDraw(Canvas c) 
	{
		GPainterManager.DrawRect(c, searchBackground,gvI( 112),gvI( 70), gvI(25), gvI(25), 0, 0, getWidth(), getHeight());
		
	}
	
}
