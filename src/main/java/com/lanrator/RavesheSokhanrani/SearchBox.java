/*
 * Search field drawn over a fitted background image. Its edit box is positioned by scaling an
 * 800-unit-wide layout to the screen. Every text change is passed to the onchange callback, and
 * GetText returns the current text.
 */
package com.lanrator.RavesheSokhanrani;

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

public class SearchBox extends PageElement{
	 

	Bitmap searchBackground;
	
	EditText searchEdit;
		public SearchBox(final Context c,onchange oc) {
			super(c);
			
			searchBackground=CustomResourceManager.GetFitImage(c, "Searchbg.png");
			// Exposes the fitted image height so callers can size the box.
			BoxHeight = searchBackground.getHeight();
			setBackgroundColor(Color.TRANSPARENT);
			
			searchEdit=new EditText(c);
			searchEdit.setTypeface(CustomResourceManager.GetFont(c));
			 
			searchEdit.setPadding(5, 1, 5, 1);
			searchEdit.setBackgroundColor(Color.TRANSPARENT);
			searchEdit.setTextColor(0xFF333333);
			searchEdit.setGravity(Gravity.RIGHT);
			searchEdit.setSingleLine();
			searchEdit.setSingleLine(true);
			searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
			
			
			searchEdit.addTextChangedListener(new TextWatcher(){

				@Override
				public void afterTextChanged(Editable s) {oc.changed(""+s);}

				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {} 

				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {}
				
			});
	
			// Replaces the gv defaults set by the field initializers, which run before this body.
			// For a 480 px wide screen, the width is 390 and the left edge is 66.6, truncated to
			// 66 when placed.
			editWidth = (CustomResourceManager.Getw(getContext())/800f)*650;
			editHeight = searchBackground.getHeight()*.75f;
			editLeft = (CustomResourceManager.Getw(getContext())/800f)*111;
			editTop = searchBackground.getHeight()*.05f;
			addView(searchEdit,new AbsoluteLayout.LayoutParams((int)editWidth,(int)editHeight-2 , (int)editLeft , (int)editTop));
			Paint P=new Paint();
			P.setTypeface(CustomResourceManager.GetFont(c));
			GPainterManager.FitTextH(editHeight*.7f,P);
			searchEdit.setPadding(0, (int)(searchBackground.getHeight()*.04f), scaledInt(10), 0);
			// Set in pixel units, since P was fitted to 70% of the edit height in pixels.
			searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, P.getTextSize());
			 
		}	float editWidth = gv(650f);float editHeight = gv(83f);float editLeft = gv(111f);float editTop = gv(9f);
		

		private int scaledWidth(float v) {
			float scale = v/800f;
			return (int) (CustomResourceManager.Getw(getContext())*scale);
		}

		private int scaledInt(float v) {
			return (int) (CustomResourceManager.Getw(getContext())/800f*v);
		}

		public String GetText() {
			return ""+searchEdit.getText();
		}
	
		public int BoxHeight;
		public interface onchange {
			public void changed(String NewText);
		}
		@Override
		protected void onDraw(Canvas c) {

			// Paints searchBackground over the view's bounds through GPainterManager.DrawRect,
			// passing gvI-scaled measures.
			GPainterManager.DrawRect(c,  searchBackground, gvI(112f), gvI(70f), gvI(25f), gvI(25f), 0, 0, getWidth(), getHeight());
		}

}
