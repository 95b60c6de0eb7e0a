/*
 * Builds a settings screen where the user picks the reading font, the text size and the page
 * movement mode, and each choice is saved through DataManager as soon as its combo changes.
 * onCreate reads an optional book id and page from the intent and then builds a Settings view.
 * That view paints a background image and hosts one Stng page, which stacks three ComboControls
 * and a sample TextView inside a ScrollView. Stng restores each combo's selection from the stored
 * values. When a book id was passed, Back reopens textdisplay at that book and page instead of
 * leaving normally, and a configuration change rebuilds the whole view.
 */
package com.lanrator.RavesheSokhanrani;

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
import com.lanrator.HazrateMahdi.DataManager;

public class Setting extends Activity {

	/**
	 * Zero means no book was passed; onBackPressed uses it to choose between the default back
	 * action and reopening textdisplay.
	 */
	int bookid=0;
	/**
	 * Read from the "pagenum" extra but handed back to textdisplay under the "Page" key.
	 */
	int pagenum=0;
	
	Settings settingsView;
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
		if(getIntent().hasExtra("bookid"))bookid=getIntent().getExtras().getInt("bookid");
		if(getIntent().hasExtra("pagenum"))pagenum=getIntent().getExtras().getInt("pagenum");

        loadPage();
    }
    
    /**
     * Builds a fresh view every time, so each combo reloads its selection from DataManager rather
     * than keeping one in memory; called from onCreate and onConfigurationChanged.
     */
    private void loadPage(){
    	settingsView=new Settings(Setting.this);
        setContentView(settingsView);
    }

	@Override
	public void onBackPressed() {
		if(bookid==0)
			super.onBackPressed();
		else{
    		Intent I=new Intent(Setting.this,textdisplay.class);
			I.putExtra("bookid", bookid);
			I.putExtra("Page", pagenum);
			startActivity(I);
			// Finishing after starting textdisplay keeps this screen off the back stack, so Back
			// from the reader does not return here.
			Setting.this.finish();
		}
	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig){
	  super.onConfigurationChanged(newConfig);
	  // The new view reads back every value saved by earlier combo changes, so choices made before
	  // the change reappear.
	  loadPage();
	}
    
    /**
     * Background view for the settings screen; it holds a single Stng page set through SetPage.
     */
    class Settings extends backpage{

		Bitmap backgroundBitmap,bottomLeftImage;
    	
    	private Settings(Context c) {
    		super(c);
			backgroundBitmap=CustomResourceManager.GetFitImage(c, "ListBg.jpg");
			bottomLeftImage=CustomResourceManager.GetFitImage(c, "botleft.png");
			
			Stng S=new Stng(getContext());
			SetPage(S);
    	}
    	@Override
    	protected void onDraw(Canvas c){
    		// In landscape the background is rotated 90 degrees about the top-right corner and
    		// drawn from that corner, so its width runs down the right edge and its height extends
    		// leftward; in portrait it is drawn unrotated at the origin.
    		if(CustomResourceManager.Getw(getContext())>CustomResourceManager.Geth(getContext())){
        		c.save();
        		c.rotate(90, getWidth(), 0);
        		c.drawBitmap(backgroundBitmap, getWidth(), 0, null);
        		c.restore();
    		}else{
        		c.drawBitmap(backgroundBitmap, 0, 0, null);
    		}
    		// The corner image is anchored to the bottom-left by subtracting its own height from
    		// the view height.
    		c.drawBitmap(bottomLeftImage,0,getHeight()-bottomLeftImage.getHeight(),null);
			// The base class draws after the background and corner image, so its content sits on
			// top of them.
			super.onDraw(c);
    	}
    }
    
    class Stng extends PageElement{

		TextView sampleTextView;
		Paint titlePaint=new Paint();
		LinearLayout HoldingLayout;
		ProgressDialog pd;
		CheckBox checkBoxFirst;	    
		CheckBox checkBoxSecond;
		CheckBox checkBoxThird;
		
		public Stng(Context c) {
			super(c);

			titlePaint.setTypeface(CustomResourceManager.GetFont(c));
			titlePaint.setColor(0xFFFFFC00);
			titlePaint.setTextAlign(Paint.Align.CENTER);
			// Fits the title text height to 65% of the shared header height.
			GPainterManager.FitTextH(backpage.HeaderH*0.65f, titlePaint);
			titlePaint.setAntiAlias(true);		
			
			ScrollView sv=new ScrollView(c);
			sv.setBackgroundColor(Color.TRANSPARENT);
			// The scroll area spans the full screen width, and its height is the screen height
			// less the fitted 100-unit band that DrawTitle also centres the title in.
			addView(sv,new AbsoluteLayout.LayoutParams(CustomResourceManager.Getw(c),CustomResourceManager.Geth(c)-CustomResourceManager.GetFiti(getContext(),100.0), 0,0));
			
			HoldingLayout=new LinearLayout(c);
			HoldingLayout.setPadding(1, 15, 1, 0);
			HoldingLayout.setOrientation(LinearLayout.VERTICAL);
			HoldingLayout.setGravity(Gravity.TOP);
			HoldingLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			HoldingLayout.setBackgroundColor(Color.TRANSPARENT);
			sv.addView(HoldingLayout);
			
			String[] Fnts=getResources().getStringArray(R.array.Fonts);
			String[] Fntsz=getResources().getStringArray(R.array.Fontsize);
			ComboControl fontCombo=new ComboControl(c,CustomResourceManager.Getw(getContext()),getResources().getString(R.string.Setfont), Fnts, new EventController() {
				
				@Override
				public void OnChanged(int newstatus) {
					// The stored font type is one-based while the combo index is zero-based, so
					// index 0 is saved as "1"; fontCombo.CurSel below subtracts one when reading it back.
					DataManager.GetData(getContext()).setVal(DataManager.Setting_FontType,(newstatus+1)+"");
					CustomResourceManager.ClearFont(getContext()); 
					sampleTextView.setTypeface(CustomResourceManager.GetTextFont(getContext()));
				}
			});
			// The stored font type must parse as an integer; a stored "1" selects combo index 0.
			fontCombo.CurSel=Integer.parseInt(DataManager.GetData(c).getVal(DataManager.Setting_FontType))-1;
			
			ComboControl fontSizeCombo=new ComboControl(c,CustomResourceManager.Getw(getContext()),getResources().getString(R.string.SetfontSize), Fntsz, new EventController() {
				@Override
				public void OnChanged(int newstatus) {
					// Any index other than 0, 1 or 2 keeps the default of one SampleTextSize.
					float FS=1*CustomResourceManager.SampleTextSize;
					if(newstatus==0)FS=0.6f*CustomResourceManager.SampleTextSize;
					else if(newstatus==1)FS=1.1f*CustomResourceManager.SampleTextSize;
					else if(newstatus==2)FS=1.7f*CustomResourceManager.SampleTextSize;
					
					DataManager.GetData(getContext()).setVal(DataManager.Setting_FontSize,FS+"");
					// sampleTextView is assigned later in the constructor, so this works only because the
					// callback fires after construction completes.
					sampleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FS);
				}
			});
			// The stored size is matched back to a combo index by range: 0.6 and 1.1 of
			// SampleTextSize fall in the first two bands, 1.7 in the third. A value of zero or below
			// skips the first band and lands at index 1 if within 1.4, so a missing or unparsable
			// entry must not reach here.
			float FS=Float.parseFloat(DataManager.GetData(c).getVal(DataManager.Setting_FontSize));
			// Index 1 is the fallback when no band below matches.
			int FSI=1;
			if(FS>0 && FS<=0.85f*CustomResourceManager.SampleTextSize)FSI=0;
			else if(FS<=1.4f*CustomResourceManager.SampleTextSize)FSI=1;
			else if(FS>=1.1f*CustomResourceManager.SampleTextSize)FSI=2;
			// Example with SampleTextSize 20: a stored 22 is above 17 (0.85×) and at most 28
			// (1.4×), so index 1 is selected; any value above 28 reaches index 2.
			fontSizeCombo.CurSel=FSI;
			
			HoldingLayout.addView(fontCombo);
			HoldingLayout.addView(fontSizeCombo);

			// The sample starts with the font and size CustomResourceManager currently reports;
			// from then on the two combo callbacks update it live.
			sampleTextView=new TextView(c);
			sampleTextView.setTypeface(CustomResourceManager.GetTextFont(c));
			sampleTextView.setBackgroundColor(Color.TRANSPARENT);
			sampleTextView.setTextColor(Color.BLACK);
			sampleTextView.setText(getResources().getString(R.string.SampleText));
			sampleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CustomResourceManager.GetTextFontSize(c));
			sampleTextView.setGravity(Gravity.RIGHT);
			sampleTextView.setPadding(15, 15, 15, 15);
			HoldingLayout.addView(sampleTextView);
			
			// Three fixed movement modes; unlike the font type, the index is saved as is,
			// zero-based.
			String[] Movements=new String[3];
			Movements[0] = getResources().getString(R.string.movemnt1);
			Movements[1] = getResources().getString(R.string.movemnt2);
			Movements[2] = getResources().getString(R.string.movemnt3);
			ComboControl movementCombo=new ComboControl(c,CustomResourceManager.Getw(getContext()),getResources().getString(R.string.movement),Movements,new EventController() {
				@Override
				public void OnChanged(int newstatus) {
					DataManager.GetData(getContext()).setVal(DataManager.Setting_MovementMethod,newstatus+"");
				}
			});
			HoldingLayout.addView(movementCombo);
			int mm=0;
			String ms=DataManager.GetData(c).getVal(DataManager.Setting_MovementMethod);
			// An empty stored value falls back to mode 0; any other value must parse as an
			// integer.
			if(!ms.equals(""))mm=Integer.parseInt(ms);
			movementCombo.CurSel=mm;
		}
		
		@Override
		public void DrawTitle(Canvas c){
			// Centres the title horizontally and, through Cen, vertically within the fitted
			// 100-unit band.
			c.drawText(getResources().getString(R.string.setting), getWidth()/2,CustomResourceManager.Cen(titlePaint, CustomResourceManager.GetFiti(getContext(),100.0)),titlePaint);
		}
		/**
		 * Swaps each ASCII digit of the number for the Arabic-Indic digit U+0660 to U+0669; a
		 * minus sign passes through unchanged.
		 */
		private String farsinum(int number){
			return (number+"").replace("0", "\u0660").replace("1", "\u0661").replace("2", "\u0662").replace("3", "\u0663").replace("4", "\u0664").replace("5", "\u0665").replace("6", "\u0666").replace("7", "\u0667").replace("8", "\u0668").replace("9", "\u0669");
		}
    }
}
