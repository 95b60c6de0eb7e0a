/*
 * Runs a text search over DataManager and lists the matches as tappable rows. onCreate builds a
 * Searching page that hosts one SearchPanel. The search button, or the keyboard's Done key, turns
 * the radio choice into method 0, 1 or 2 and runs DataManager's Search on a worker thread. If the
 * cursor has rows, it goes to AddRecords, which builds one row per match with a snippet from
 * GetPart; tapping a row opens textdisplay at that page with the search keys. The cursor,
 * searchMethod and searchText fields belong to the activity, so a panel rebuilt after rotation can
 * redraw the last results.
 */
package com.lanrator.RavesheSokhanrani;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrator.SettingElemnets.CustomButton;
import com.lanrator.SettingElemnets.EventController;
import com.lanrator.SettingElemnets.Radio;
import com.lanrator.HazrateMahdi.DataManager;

import java.util.Vector;

public class Search extends Activity {

	Searching	page;
	CustomButton searchButton; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		// Initialized before loadPage because every panel sizes its views from
		// CustomResourceManager's screen measures (Getw, Geth, GetFiti).
		CustomResourceManager.initialize(this);
		loadPage();
	}

	private void loadPage() {
		page = new Searching(Search.this);
		setContentView(page);
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	 
		super.onConfigurationChanged(newConfig);
		// Rebuilds the whole page on a rotation. The last results survive because cursor,
		// searchMethod and searchText live in the activity, not in the panel.
		loadPage();
	}
	
	/**
	 * Background page: it paints the Bg image and a bottom-left ornament, and holds one
	 * SearchPanel, installed through SetPage.
	 */
	class Searching extends backpage {
		
		Bitmap Bg,bottomLeftImage;

		private Searching(final Context c) {
			super(c);
			Bg = CustomResourceManager.GetFitImage(c, "ListBg.jpg");
			bottomLeftImage = CustomResourceManager.GetFitImage(c, "botleft.png");
			
			SearchPanel S=new SearchPanel(getContext());
			
			
			SetPage(S);
		}

		@Override
		protected void onDraw(Canvas c) {
			// When width exceeds height, the canvas is rotated 90 degrees about (width, 0), so
			// drawing Bg at (width, 0) lays the portrait image across the landscape screen.
			if(CustomResourceManager.Getw(getContext())>CustomResourceManager.Geth(getContext())) {
				c.save();
				c.rotate(90, getWidth(), 0);
			 	c.drawBitmap(Bg,getWidth(),0, null);
				c.restore();
			}
			else {
				c.drawBitmap(Bg,0,0, null);
			}
			// Anchored so the ornament's bottom edge meets the view's bottom. super.onDraw runs
			// after both bitmaps, so anything it paints lies over them.
			c.drawBitmap(bottomLeftImage,0,getHeight()-bottomLeftImage.getHeight(), null);
			super.onDraw(c);
		}
		
		 
	}
	
	/**
	 * Method of the results currently shown; it is set only when a search returns rows and is
	 * reused when a rebuilt panel restores them.
	 */
	int searchMethod=0;
	
	 
	/**
	 * Search form plus result list. Everything scrolls inside HoldingLayout; result rows are
	 * appended below the form and tracked in LastRows so the next search can remove them.
	 */
	class SearchPanel extends PageElement{
		LinearLayout HoldingLayout;
		 
		Paint titlePaint=new Paint();
		
		Radio CB1,CB2,CB3;
		EditText Et;
		
		
		public SearchPanel(Context c) {
			super(c);
			titlePaint.setTypeface(CustomResourceManager.GetFont(c));
			titlePaint.setColor(0xFFFFFC00);
			titlePaint.setTextAlign(Paint.Align.CENTER);
			// Title text is sized to 65% of the header height.
			GPainterManager.FitTextH(backpage.HeaderH*.65f, titlePaint);
			
			
			
			titlePaint.setAntiAlias(true);
			
			 
			ScrollView sv=new ScrollView(c);
			sv.setBackgroundColor(Color.TRANSPARENT);
			setBackgroundColor(Color.TRANSPARENT);
			 
			// The scroll area spans the screen width and the screen height minus the same 100-unit
			// fitted height used as the title band in DrawTitle.
			addView(sv,new AbsoluteLayout.LayoutParams(CustomResourceManager.Getw(c), CustomResourceManager.Geth(c)-CustomResourceManager.GetFiti(getContext(), 100.0), 0 , 0));
			HoldingLayout = new LinearLayout(c);
			HoldingLayout.setPadding(1, 15, 1, 0);
			HoldingLayout.setOrientation(LinearLayout.VERTICAL);
			HoldingLayout.setGravity(Gravity.TOP);
			HoldingLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			HoldingLayout.setBackgroundColor(Color.TRANSPARENT);
			sv.addView(HoldingLayout);
			
				
			
			
			
			AbsoluteLayout TL=new AbsoluteLayout(c);
			
			Et=new EditText(c);
			Et.setTypeface(CustomResourceManager.GetFont(c));
			 
			Et.setPadding(5, 1, 5, 1);
			Et.setBackgroundColor(Color.TRANSPARENT);
			Et.setTextColor(0xFF333333);
			Et.setGravity(Gravity.RIGHT);
			Et.setSingleLine();
			Et.setSingleLine(true);
             Et.setImeOptions(EditorInfo.IME_ACTION_DONE);
            
            Et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				
					// Done on the keyboard runs the same path as tapping the search button.
					// Returning false leaves the editor's default Done handling in place.
					if(arg1==EditorInfo.IME_ACTION_DONE)
						searchButton.performClick();
					return false;
				}
			});

			// Centres the field with a 15 px margin each side; for a 480 px wide screen, ew = 450
			// and el = 15.
			final float ew =CustomResourceManager.Getw(c)-30;
			final float eh = CustomResourceManager.GetFiti(getContext(), 100.0);
			final float el = (CustomResourceManager.Getw(c)-ew)/2;
			
			TL.addView(Et,new AbsoluteLayout.LayoutParams((int)ew,(int)eh-2 , (int)el , 0-0));
			HoldingLayout.addView(TL, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)eh));
			Paint P=new Paint();
			P.setTypeface(CustomResourceManager.GetFont(c));
			GPainterManager.FitTextH(eh/1.7f,P);
			// P's size is in pixels, but setTextSize(float) takes scaled units, so the size is
			// multiplied by 160 over the value from getMDpi.
			Et.setTextSize(P.getTextSize()*(160f/CustomResourceManager.getMDpi(c)));
			
			final Paint strokePaint=new Paint();
			strokePaint.setColor(0xFF000000);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setAntiAlias(true);
			
			final Paint fillPaint=new Paint();
			fillPaint.setColor(0xFFFFFFFF);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setAntiAlias(true);
			TL.setBackgroundDrawable(new Drawable(){

				@Override
				public void draw(Canvas c) {
					// The rounded box reaches 5 px past the edit field on both sides and spans the
					// full row height eh; fill is drawn first, then the outline over it.
					c.drawRoundRect(new RectF(el-5,0, el+ew+5, eh+0), 15, 15, fillPaint);
					c.drawRoundRect(new RectF(el-5,0, el+ew+5, eh+0), 15, 15, strokePaint);
				}

				@Override
				public void setAlpha(int arg0) {}

				@Override
				public void setColorFilter(ColorFilter arg0) {}

				@Override
				public int getOpacity() {
					return 255;
				}
				
			});
			
			
			
			
			
			CB1=AddCheck(HoldingLayout, c, getResources().getString(R.string.Ein));
			CB2=AddCheck(HoldingLayout, c, getResources().getString(R.string.Tamam));
			CB3=AddCheck(HoldingLayout, c, getResources().getString(R.string.Hadeaghal));
			// Method 1 (the second radio) is the default choice.
			CB2.setChecked(true);CB1.setChecked(false);CB3.setChecked(false);
			
			
			LinearLayout LL=new LinearLayout(c);
			LL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			LL.setBackgroundColor(Color.TRANSPARENT);
			LL.setGravity(Gravity.CENTER_HORIZONTAL);
			
			
			 searchButton=new CustomButton(c);
			int H=searchButton.GetRecommendedHeight();
			
			searchButton.setLayoutParams(new LinearLayout.LayoutParams(CustomResourceManager.Getw(getContext())/2,H));
			searchButton.setText(getResources().getString(R.string.search));
			LL.addView(searchButton);
			HoldingLayout.addView(LL);
			searchButton.setOnClickListener(new OnClickListener() {
				
				
				@Override
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(Et.getWindowToken(), 0);
					
					
					
						// Radio to method: CB2 gives 1, CB3 gives 2, otherwise 0 (CB1).
						int method=0;
						if(CB2.isChecked())
							method=1;
						else
							if(CB3.isChecked())
								method=2;
						final int chosenMethod=method;
						searchText=Et.getText().toString();
						// The previous result cursor is closed and cleared before a new query
						// replaces it.
						if(cursor!=null)cursor.close();
						cursor=null;
						pd = new ProgressDialog(getContext());
						pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pd.setTitle(getResources().getString(R.string.search));
						pd.show();
						new Thread(new Runnable() {

							@Override
							public void run() {
								// Runs on a worker thread, so the query never blocks the UI; the
								// result is handed back through runOnUiThread because views may
								// only be touched on the UI thread, and to the panel shown then,
								// which a rotation may have rebuilt.
								cursor = DataManager.GetData(getContext()).Search(Et.getText().toString().trim(), chosenMethod);
								
								runOnUiThread(new Runnable(){public void run() {
									// moveToFirst both tests for an empty result and puts the
									// cursor on the first row, which AddRecords' do-while loop
									// reads before advancing.
									if(cursor.moveToFirst()) {
										pd.dismiss();
										searchMethod=chosenMethod;
										((SearchPanel)page.page).AddRecords(chosenMethod,cursor);
									}
									else {
										cursor.close();
										cursor=null;
										pd.dismiss();
										GPainterManager.ShowMessage(getResources().getString(R.string.notfound), getResources().getString(R.string.search),getContext(),null);
									}
									
								}});
								
							}
						}).start();
						
						
					
					 
				}});
			
			// Restore the results of a previous search, e.g. after a configuration change
			if(cursor!=null) {
				// Et is refilled first because AddRecords takes its snippet keys from Et's text,
				// not from the cursor.
				Et.setText(searchText);
				cursor.moveToFirst();
				AddRecords(searchMethod,cursor);
			}
		}
		ProgressDialog pd;
		@Override
		public void DrawTitle(Canvas c) {
			// Centred horizontally; Cen gives the baseline that centres titlePaint's text within
			// the 100-unit fitted height.
			c.drawText(getResources().getString(R.string.search), getWidth()/2, CustomResourceManager.Cen(titlePaint,CustomResourceManager.GetFiti(getContext(), 100.0)), titlePaint);
		}

		
				
		
		
		
		/**
		 * Adds one right-aligned radio in its own padded row. Any change unchecks all three radios
		 * and then checks the one that fired, so exactly one stays selected.
		 */
		private Radio AddCheck(LinearLayout L,Context c,String S ) {
			LinearLayout L1=new LinearLayout(c);
			 
			 
			
			L1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			 
			L1.setGravity(Gravity.RIGHT);
			L1.setPadding(10, 10, 10, 10);
			
			final Radio CB=new Radio(c,S,null);
			CB.SetEvent(new EventController(){
				public void OnChanged(int newstatus) {
					CB1.setChecked(false);
					CB2.setChecked(false);
					CB3.setChecked(false);
					CB.setChecked(true);
				}
			});
			L1.addView(CB);
			L.addView(L1);
			return CB;
		}
		
		private String farsinum(int number) {
			
			// Replaces each ASCII digit with the Arabic-Indic digit at U+0660 to U+0669; for
			// example, 12 becomes U+0661 U+0662.
			return (""+number).replace("0", "\u0660").replace("1", "\u0661").replace("2", "\u0662").replace("3", "\u0663").replace("4", "\u0664").replace("5", "\u0665").replace("6", "\u0666").replace("7", "\u0667").replace("8", "\u0668").replace("9", "\u0669");
						 
		}
		
		
		/**
		 * Replaces the previous result rows with one row per cursor record, numbered from 1. The
		 * cursor must already be on its first row; records are read from column 0 (text), 1 (page)
		 * and 2 (section). A method other than 0, 1 or 2 adds no rows.
		 */
		private void AddRecords(int method,Cursor cr) {
			for(LinearLayout LL:LastRows)
				HoldingLayout.removeView(LL);
			LastRows.clear();
			String Ets = Et.getText().toString().trim();
			TitF=CustomResourceManager.SampleTextSize*.9f;
			DetF=CustomResourceManager.SampleTextSize*.8f;
			
			// Keys for methods 1 and 2: the trimmed query split on single spaces.
			String[] Rs=Ets.split(" ");
			int rowNum=1;
			do {
				String Txt=cr.getString(0);;
				// Strips these inline markers before any search inside the text.
				Txt=Txt.replace("{@", "");
				Txt=Txt.replace("@}", "");
				Txt=Txt.replace("{+", "");
				Txt=Txt.replace("+}", "");
				int pgn=cr.getInt(1);
				int section=cr.getInt(2);
				
				int pos=0;String Pr="";
				String titl=DataManager.GetData(getContext()).GEtBookTitle(section,pgn);
				int fp;
				// Method 0 treats the whole query as one phrase; if the phrase is not in the text,
				// the snippet stays empty but the row is still added.
				if(method==0) {
					
					fp = Txt.indexOf(Ets, pos) ;
					Pr="";
					if(fp>-1)
						Pr=GetPart(Txt, Ets);
					pos=fp+Ets.length();
					
					AddRow(farsinum(rowNum)+"-"+titl+"("+farsinum(pgn)+")", Pr,new Row(pgn,section),method,Ets);
					rowNum++;
				}	
				else if(method==1||method==2) {
					
					Pr="";
					// Methods 1 and 2 join one snippet for each key found in the text.
					for(String P: Rs) {
						fp = Txt.indexOf(P, pos) ;
						if(fp>-1)
							Pr+=GetPart(Txt, P);
					}
					AddRow(farsinum(rowNum)+"-"+titl+"("+farsinum(pgn)+")", Pr,new Row(pgn,section),method,Ets);
					rowNum++;
				}
					
					 
					 
				
			}while(cr.moveToNext());
		}
		float TitF,DetF;
		/**
		 * The markup is stripped before the window is taken around the first Word.
		 */
		private String GetPart(String Txt, String Word) {
			
			// Strips formatting tags, then removes {| ... |} spans whose markers start at most 15
			// characters apart. It stops at the first span that is unclosed or longer, so later
			// spans remain.
			Txt=Txt.replace("[bold_start]", "");
			Txt=Txt.replace("[align_center_start]", "");
			Txt=Txt.replace("[align_center_end]", "");
			Txt=Txt.replace("[bold_end]", "");
			int s,e;
			
			while(true) {
				s=Txt.indexOf("{|");
				if(s==-1)
					break;
				e=Txt.indexOf("|}", s+2);
				if(e==-1)
					break;
				if(e-s>15)
					break;
				
				Txt=Txt.substring(0,s)+Txt.substring(e+2);
				
			}
			
			
			String Res="";
			int fp=Txt.indexOf(Word);
			// Window of up to 35 characters each side of the first match. For a match at 100 in
			// 200 characters, the window is 65 to 135.
			if(fp-35>0)
				s=fp-35;
			else s=0;
			if(fp+35<Txt.length())
				e=fp+35;
			else
				e=Txt.length();
			char c;
			String W="";
			boolean strt=true;
			boolean Pren=true;
			// Keeps only whole words: text before the first space, newline or period is dropped,
			// and the word still open when the window ends is never flushed. The first separator
			// leads the next word unless it is a newline at the window's start.
			for(int i=s;i<e;i++) {
				c=Txt.charAt(i);
				if(strt) {
					if(c==' '||c=='\n'||c=='.') {
						W="";strt=false;
					}
				}
				else {
					if(c==' '||c=='\n'||c=='.') {
						Res=Res+W+c;W="";continue;
					}
				}
				if(c=='\n'&&Pren)continue;
				if(c=='\n') Pren=true;
				else
				Pren=false;
				W+=c;
			}
			// An ellipsis marks each side where the window cut the text.
			if(s>0)
				Res="..."+Res;
			if(e<Txt.length())
				Res=Res+"...";
			return Res;
		}
		
		Vector<LinearLayout> LastRows=new Vector<LinearLayout>();
		
		/**
		 * Adds a result row (title line plus snippet) followed by a 1 px grey divider. Row carries
		 * the page and section for the tap handler.
		 */
		private LinearLayout AddRow(String Tit, String Det,Row r,int method,String Word) {
			LinearLayout LL=new LinearLayout(getContext());
			LL.setBackgroundColor(0xCCFFFFFF);
			
			LL.setPadding(10, 10, 10, 10);
			LL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			LL.setOrientation(LinearLayout.VERTICAL);
			LL.setGravity(Gravity.TOP);
			HoldingLayout.addView(LL);			
			
			TextView Titv=new TextView(getContext());
			Titv.setText(Tit);
			
			Titv.setGravity(Gravity.RIGHT);
			Titv.setBackgroundColor(0);
			Titv.setTypeface(CustomResourceManager.GetFont(getContext()));
			
			Titv.setTextSize(TypedValue.COMPLEX_UNIT_PX,TitF);
			Titv.setTextColor(0xFF3F48CC);
			Titv.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			LL.addView(Titv);
			
			TextView Titv2=new TextView(getContext());
			Titv2.setText(Det);
			
			Titv2.setGravity(Gravity.RIGHT);
			Titv2.setBackgroundColor(0);
			Titv2.setTypeface(CustomResourceManager.GetFont(getContext()));
			
			Titv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,DetF);
			Titv2.setTextColor(0xFF555555);
			Titv2.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			LL.addView(Titv2);
			
			LinearLayout del=new LinearLayout(getContext());
			del.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
			del.setBackgroundColor(0xFF999999);
			HoldingLayout.addView(del);
			
			LL.setClickable(true);
			LL.setTag(r);
			
			
			
			LL.setOnTouchListener(new OnTouchListener(){
				
				public boolean onTouch(View v, MotionEvent event) {
					
					 
					  
			        	
			        	// Handles the touch itself: it darkens on down, restores on up or cancel,
			        	// and on up opens textdisplay with the book id, page, method and keys. It
			        	// returns true for every event so it receives the whole gesture.
			        	switch(event.getAction()){
			        	case MotionEvent.ACTION_DOWN:
			        		v.setBackgroundColor(0xFF8E9B99);
			        		break;
			        	case MotionEvent.ACTION_MOVE:
			        	     break;
			        	case MotionEvent.ACTION_UP:
			        		v.setBackgroundColor(0xCCFFFFFF);
			        		int pagen=(((Row)v.getTag()).pagen);
			        		int section=(((Row)v.getTag()).section);
			        		Intent I=new Intent(getContext(),textdisplay.class);

			        		int bid=DataManager.GetData(getContext()).GEtBookid(section);
			        		I.putExtra("bookid" , bid);
			        		
			        		I.putExtra("Page", pagen);
			        		I.putExtra("SearchMethod", method);
			        		
			        		String[] Sk;
			        		// Method 0 passes the phrase as a single key; the other methods pass
			        		// its space-separated words.
			        		if(method==0) { Sk=new String[]{Word}; }
			        		else {Sk=Word.split(" ");}
			        		I.putExtra("SearchKeys", Sk);
			        		
			        		startActivity(I);
			        		break;
			        	case MotionEvent.ACTION_CANCEL:
			        		v.setBackgroundColor(0xCCFFFFFF);
			        		break;
			        		
			        	} 
			        	return true; 
			        }    
			});
			// Both the divider and the row are recorded so AddRecords can remove them before the
			// next search.
			LastRows.add(del);
			LastRows.add(LL);
			
			
			return LL;
		}
		
		
		class Row{
			public int pagen;
			public int section;
			public Row(int page,int sec) {
				pagen=page;section=sec;
			}
		}
	}
	
	
	 
	 
	
	/**
	 * Held by the activity, not the panel, so results outlive a rebuilt panel; the worker thread
	 * assigns it and the UI thread reads it.
	 */
	Cursor cursor=null;
	// The text of the last search, put back into a rebuilt panel so its rows take the same keys.
	String searchText="";
	 
	 
}
