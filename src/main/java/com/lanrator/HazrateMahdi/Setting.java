/*
 * Builds a settings screen where the user picks the reading font, the font size and a page
 * movement mode, and each choice is saved through DataManager as soon as its combo changes. The
 * activity reads an optional book id and page number from its intent. It shows a Settings view
 * that paints a background and hosts a Stng panel, and it rebuilds that view when the
 * configuration changes. Stng stacks the three combos and a sample text in a scrolling vertical
 * layout, restores each combo's selection from stored values and updates the sample as choices
 * change. Going back with a nonzero book id reopens textdisplay at the saved page.
 */
package com.lanrator.HazrateMahdi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrator.SettingElemnets.ComboControl;
import com.lanrator.SettingElemnets.EventController;

public class Setting extends Activity {
	Settings settingsPage;
	/**
	 * Both stay 0 when the intent lacks the extra, and a bookid of 0 makes back press behave
	 * normally.
	 */
	int bookid =0,pagenum=0;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (super.getIntent().hasExtra("bookid")) bookid = super.getIntent().getExtras().getInt("bookid");
		if (super.getIntent().hasExtra("pagenum")) pagenum = super.getIntent().getExtras().getInt("pagenum");		
		loadPage();
		
	}
	private void loadPage() {
		settingsPage = new Settings(this);
		setContentView(settingsPage);
	}
    @Override
    public void onBackPressed() {
    	if (bookid==0) super.onBackPressed();
    	else {
			// The page number goes out under the key Page, although it arrived under pagenum.
			Intent I = new Intent(this, textdisplay.class);
			I.putExtra("bookid", bookid);
			I.putExtra("Page", pagenum);
			startActivity(I);
			finish();	
    	}
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
     super.onConfigurationChanged(newConfig);
     // The view is built again because its sizes are read from Getw and Geth only when the views
     // are constructed.
     loadPage();
    }
	
    class Settings extends backpage {
    	Bitmap background,bottomLeftImage;
    	private Settings(Context c) {
			super(c);
			background = CustomResourceManager.GetFitImage(c,"ListBg.jpg");
			bottomLeftImage = CustomResourceManager.GetFitImage(c,"botleft.png");
			Stng S= new Stng(getContext());
			SetPage(S);
		}
    	@Override
    	protected void onDraw(Canvas c) {
    		if (CustomResourceManager.Getw(getContext())>CustomResourceManager.Geth(getContext())) {
        		c.save();
        		// In landscape the canvas is turned a quarter turn about the top-right corner, so
        		// a background drawn at that corner extends leftward and down to cover the wider
        		// screen.
        		c.rotate(90, getWidth(), 0);
        		c.drawBitmap(background, getWidth(),0,null);
        		c.restore();
    		}else c.drawBitmap(background, 0,0,null);
    		// Subtracting the image's own height pins it to the bottom edge, and super.onDraw runs
    		// last so its drawing lands on top of both bitmaps.
    		c.drawBitmap(bottomLeftImage, 0,getHeight()-bottomLeftImage.getHeight(),null);
    		super.onDraw(c);
    	}

    	
		
	}
    
   
	class Stng extends PageElement {

		public Stng(Context c) {
			super(c);
			titlePaint.setTypeface(CustomResourceManager.GetFont(c));
			titlePaint.setColor(0xFFFFFC00);
			titlePaint.setTextAlign(Paint.Align.CENTER);
			// The title text is sized to 65% of the header height.
			GPainterManager.FitTextH(backpage.HeaderH*.65f, titlePaint);
			titlePaint.setAntiAlias(true);
			
			ScrollView sv = new ScrollView(c);
			sv.setBackgroundColor(Color.TRANSPARENT);
			// The scroll area spans the screen width, and its height is the screen height less
			// GetFiti(…,100), the same amount DrawTitle centers the title in.
			addView(sv,new AbsoluteLayout.LayoutParams(CustomResourceManager.Getw(c)
					, CustomResourceManager.Geth(c)-CustomResourceManager.GetFiti(getContext(),100.0), 0, 0));
			
			HoldingLayout = new LinearLayout(c);
			HoldingLayout.setPadding(1,15,1,0);
			HoldingLayout.setOrientation(LinearLayout.VERTICAL);
			HoldingLayout.setGravity(Gravity.TOP);
			HoldingLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			HoldingLayout.setBackgroundColor(Color.TRANSPARENT);
			sv.addView(HoldingLayout);

			final String Fnts[] = getResources().getStringArray(R.array.Fonts); 
			final String Fntsz[] = getResources().getStringArray(R.array.Fontsize); 
			ComboControl fontCombo = new ComboControl(c, CustomResourceManager.Getw(getContext()), getResources().getString(R.string.Setfont), Fnts,
					new EventController() {
				@Override
				public void OnChanged(int newstatus) {
					// The font type is stored 1-based, so combo index 0 is saved as 1.
					DataManager.GetData(getContext()).setVal(DataManager.Setting_FontType, (newstatus+1)+"");
					CustomResourceManager.ClearFont(getContext());
					sampleTextView.setTypeface(CustomResourceManager.GetTextFont(getContext()));
				}});
			// Setting CurSel directly only marks the restored choice and does not call OnChanged,
			// so nothing is written back during setup.
			fontCombo.CurSel=Integer.parseInt(DataManager.GetData(c).getVal(DataManager.Setting_FontType))-1;
			ComboControl fontSizeCombo = new ComboControl(c, CustomResourceManager.Getw(getContext()), getResources().getString(R.string.SetfontSize), Fntsz,
					new EventController() {
				@Override
				public void OnChanged(int newstatus) {
					// Font size is stored as a pixel value scaled from SampleTextSize: index 0 gives
					// 0.6x, 1 gives 1.1x, 2 gives 1.7x; e.g. SampleTextSize 20 gives 12, 22 or 34.
					float FS=CustomResourceManager.SampleTextSize*1.0f;
					if (newstatus==0) FS=CustomResourceManager.SampleTextSize*.6f;
					else if (newstatus==1) FS=CustomResourceManager.SampleTextSize*1.1f;
					else if (newstatus==2) FS=CustomResourceManager.SampleTextSize*1.7f;
					DataManager.GetData(getContext()).setVal(DataManager.Setting_FontSize, FS+"");
					sampleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FS);;
				}});
			// The stored pixel size is mapped back to an index by thresholds rather than exact
			// values; with SampleTextSize 20 the cut points are 17 and 28, so 12 gives 0, 22 gives
			// 1 and 34 gives 2, and a zero or negative value falls through to 1.
			float FS=Float.parseFloat(DataManager.GetData(c).getVal(DataManager.Setting_FontSize));
			int FSI=1;
			if (FS>0&&FS<=CustomResourceManager.SampleTextSize*.85f) FSI=0;
			else if (FS<=CustomResourceManager.SampleTextSize*1.4f) FSI=1;
			else if (FS>=CustomResourceManager.SampleTextSize*1.1f) FSI=2;
			fontSizeCombo.CurSel=FSI;
			HoldingLayout.addView(fontCombo);
			HoldingLayout.addView(fontSizeCombo);
			
			// The listeners above use sampleTextView before it exists, but they only run on user
			// changes after this constructor has set it.
			sampleTextView = new TextView(c);
			sampleTextView.setTypeface(CustomResourceManager.GetTextFont(c));
			sampleTextView.setBackgroundColor(Color.TRANSPARENT);
			sampleTextView.setTextColor(Color.BLACK);
			sampleTextView.setText(getResources().getString(R.string.SampleText));
			// The initial size comes from GetTextFontSize rather than from the font size combo's
			// index.
			sampleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CustomResourceManager.GetTextFontSize(c));
			sampleTextView.setGravity(Gravity.RIGHT);
			sampleTextView.setPadding(15,15,15,15);
			HoldingLayout.addView(sampleTextView);
			

			final String Movements[] = new String[3]; 
			Movements[0] = getResources().getString(R.string.movemnt1);
			Movements[1] = getResources().getString(R.string.movemnt2);
			Movements[2] = getResources().getString(R.string.movemnt3);
			ComboControl movementCombo = new ComboControl(c, CustomResourceManager.Getw(getContext()), getResources().getString(R.string.movement), Movements,
					new EventController() {
				@Override
				public void OnChanged(int newstatus) {
					// Unlike the font type, the movement mode is stored as the plain 0-based
					// index.
					DataManager.GetData(getContext()).setVal(DataManager.Setting_MovementMethod, (newstatus+"")); 
				}});
			HoldingLayout.addView(movementCombo);
			int mm=0;
			String ms = DataManager.GetData(c).getVal(DataManager.Setting_MovementMethod); 
			// An empty stored value leaves the movement combo on index 0.
			if (!ms.equals("")) mm= Integer.parseInt(ms);
			movementCombo.CurSel=mm;
			
		}
		Paint titlePaint = new Paint();
		LinearLayout HoldingLayout;
		TextView sampleTextView;

		@Override
		public void DrawTitle(Canvas c) {
			c.drawText(getResources().getString(R.string.setting), getWidth()/2,
				CustomResourceManager.Cen(titlePaint, CustomResourceManager.GetFiti(getContext(),100.0)), titlePaint);
		}
		
		// Converts the digits of a number to Arabic-Indic digits
		private String farsinum (int number) {
			// Each digit is replaced one at a time and a minus sign is kept, so -12 becomes a
			// minus followed by two Arabic-Indic digits.
			return (""+number).replace("0", "\u0660").replace("1", "\u0661").replace("2", "\u0662").replace("3", "\u0663").replace("4", "\u0664").replace("5", "\u0665").replace("6", "\u0666").replace("7", "\u0667").replace("8", "\u0668").replace("9", "\u0669"); 
		}
		ProgressDialog progressDialog;
		CheckBox movementCheckBox,fontCheckBox,fontSizeCheckBox;
	}

	
}
