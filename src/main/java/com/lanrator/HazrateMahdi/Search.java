/*
 * Shows a search screen with a text field, three mutually exclusive options and a search button,
 * and lists the matches below them in a scrolling column. A click on the button, or the keyboard's
 * done action, queries DataManager on a worker thread while a spinner dialog shows. Non-empty
 * results become tappable rows that open textdisplay at that book and page. The activity keeps the
 * cursor, the method of the listed results and the searched text, so a panel rebuilt after a
 * configuration change reads them back and lists the same rows.
 */
package com.lanrator.HazrateMahdi;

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
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lanrator.SettingElemnets.CustomButton;
import com.lanrator.SettingElemnets.EventController;
import com.lanrator.SettingElemnets.Radio;

import java.util.Vector;

public class Search extends Activity  
{
	/**
	 * The view on screen now. loadPage replaces it, and the worker's callback reaches the panel
	 * through this field, so rows land in whichever panel exists when the query ends.
	 */
	Searching page;
	/**
	 * Method of the rows now listed: 0 for the first option, 1 for the second, 2 for the third. It
	 * is set only when a search finds rows.
	 */
	int searchMethod=0;
	/**
	 * Cursor of the last search that found rows, or null. It is closed before each new search and
	 * when a search finds nothing.
	 */
	Cursor results=null;
	/**
	 * The text of the last search, put back into a rebuilt panel so its rows take the same keys.
	 */
	String searchText="";
	/**
	 * Created by SearchPanel; the keyboard's done action clicks it too.
	 */
	CustomButton searchButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Runs before loadPage, whose constructors read sizes, fonts and images through
		// CustomResourceManager.
		CustomResourceManager.initialize(this);
		loadPage();
	}
	private void loadPage() 
	{
		page=new Searching(this);
		setContentView(page);
	}
	
	/**
	 * Every configuration change throws the view tree away and builds a new one, so the radio
	 * choice is not kept; results, searchMethod and the searched text carry over.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{		
		super.onConfigurationChanged(newConfig);
		loadPage();
	}
	class Searching extends backpage
	{
		Bitmap Bg,bottomLeftImage;
		private Searching(Context c) 
		{
			super(c);
			Bg=CustomResourceManager.GetFitImage(c,"ListBg.jpg");
			bottomLeftImage=CustomResourceManager.GetFitImage(c, "botleft.png");
			SearchPanel S=new SearchPanel(getContext());
			SetPage(S);
		}
		@Override
		protected void onDraw(Canvas c) 
		{
			// In landscape the background is rotated 90 degrees about the top-right corner and
			// drawn from there. Its width then runs down the screen, and its height runs leftwards
			// from the right edge.
			if(CustomResourceManager.Getw(getContext())>CustomResourceManager.Geth(getContext()))
			{
				c.save();				
				c.rotate(90, getWidth(), 0);
				c.drawBitmap(Bg, getWidth(), 0, null);			
				c.restore();
			}
			else
			{
				c.drawBitmap(Bg, 0, 0, null);
			}
			// Anchored to the bottom edge, so it stays in the corner whatever the view's height.
			c.drawBitmap(bottomLeftImage, 0, getHeight()-bottomLeftImage.getHeight(), null);
			// Called last, so whatever backpage draws lies over the two bitmaps.
			super.onDraw(c);
		}
		
	}
	class SearchPanel extends PageElement
	{

		Paint titlePaint=new Paint();
		LinearLayout HoldingLayout;
		EditText Et;
		Radio CB1,CB2,CB3;
		ProgressDialog pd;
		/**
		 * Each result row and its divider, so the next search removes exactly these and keeps the
		 * field, options and button.
		 */
		Vector<LinearLayout> LastRows=new Vector<LinearLayout>();
		/**
		 * Pixel text sizes for row titles and snippets, set in AddRecords.
		 */
		float TitF,DetF;
		public SearchPanel(Context c)
		{
			super(c);
			titlePaint.setTypeface(CustomResourceManager.GetFont(c));
			titlePaint.setColor(0xfffffc00);
			titlePaint.setTextAlign(Align.CENTER);
    		GPainterManager.FitTextH(backpage.HeaderH*.65f, titlePaint);
    		titlePaint.setAntiAlias(true);
			ScrollView sv=new ScrollView(c);
			sv.setBackgroundColor(Color.TRANSPARENT);
			setBackgroundColor(Color.TRANSPARENT);
			// The scroller spans the screen width and the screen height less GetFiti(100), from
			// the top-left corner.
			addView(sv,new AbsoluteLayout.LayoutParams(CustomResourceManager.Getw(c), CustomResourceManager.Geth(c)-CustomResourceManager.GetFiti(getContext(),100), 0, 0));
			HoldingLayout=new LinearLayout(c);
			HoldingLayout.setPadding(1, 15, 1, 0) ;
			HoldingLayout.setOrientation(LinearLayout.VERTICAL);
			HoldingLayout.setGravity(Gravity.TOP);
    		HoldingLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    		HoldingLayout.setBackgroundColor(Color.TRANSPARENT);
			sv.addView(HoldingLayout);
			AbsoluteLayout TL=new AbsoluteLayout(c);
			
			Et=new EditText(c);
			Et.setTypeface(CustomResourceManager.GetFont(c));
			Et.setPadding(5, 1, 5, 1) ;
    		Et.setBackgroundColor(Color.TRANSPARENT);
    		Et.setTextColor(Color.rgb(51, 51, 51));
    		Et.setGravity(Gravity.RIGHT);
    		Et.setSingleLine();
    		Et.setSingleLine(true);
    		Et.setImeOptions(EditorInfo.IME_ACTION_DONE );
    		Et.setOnEditorActionListener(new OnEditorActionListener() 
    		{
				
				@Override
				public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) 
				{
					if(arg1==EditorInfo.IME_ACTION_DONE)
					{
						searchButton.performClick();
					}
					return false;
				}
			});
    		// The field is 30 px narrower than the screen and centred. For example, at width 480,
    		// ew is 450 and el is 15.
    		final float ew=CustomResourceManager.Getw(c)-30;
    		final float eh=CustomResourceManager.GetFiti(getContext(), 100);
    		final float el= (CustomResourceManager.Getw(c)-ew)/2f;
    		TL.addView(Et,new AbsoluteLayout.LayoutParams((int)ew,(int)eh-2, (int)el, 0));
    		HoldingLayout.addView(TL,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) eh));
    		
    		Paint P=new Paint();
    		P.setTypeface(CustomResourceManager.GetFont(c));
    		GPainterManager.FitTextH(eh/1.7f, P);
    		// The font is fitted to eh/1.7 pixels. That pixel size is then scaled by 160/getMDpi,
    		// because setTextSize without a unit takes scaled units. For example, 30 px at 240 dpi
    		// gives 20.
    		Et.setTextSize(P.getTextSize()*(160f/CustomResourceManager.getMDpi(c)));
    		Paint strokePaint=new Paint();
    		strokePaint.setColor(Color.BLACK);
    		strokePaint.setStyle(Style.STROKE);
    		strokePaint.setAntiAlias(true);
    		Paint fillPaint=new Paint();
    		fillPaint.setColor(Color.WHITE);
    		fillPaint.setStyle(Style.FILL);
    		fillPaint.setAntiAlias(true);
    		// Paints a white rounded box with a black outline, radius 15, reaching 5 px past the
    		// field on each side.
    		TL.setBackgroundDrawable(new Drawable()
			{					
				@Override
				public void setColorFilter(ColorFilter arg0) {}					
				@Override
				public void setAlpha(int arg0) {}					
				@Override
				public int getOpacity() {return 255;}
				@Override
				public void draw(Canvas arg0) 
				{
					arg0.drawRoundRect(new RectF(el-5,0, el+ew+5,0+eh),15f,15f, fillPaint);
					arg0.drawRoundRect(new RectF(el-5,0, el+ew+5,0+eh),15f,15f, strokePaint);
				}
			});
    		CB1=AddCheck(HoldingLayout,c,getResources().getString(R.string.Ein));
    		CB2=AddCheck(HoldingLayout,c,getResources().getString(R.string.Tamam));
    		CB3=AddCheck(HoldingLayout,c,getResources().getString(R.string.Hadeaghal)); 
    		// The second option starts selected, which makes method 1 the default.
    		CB2.setChecked(true);    		
    		CB1.setChecked(false);
    		CB3.setChecked(false);
    		LinearLayout LL=new LinearLayout(c);
    		LL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    		LL.setBackgroundColor(0);
    		LL.setGravity(Gravity.CENTER_HORIZONTAL);
    		searchButton=new CustomButton(c);
    		int H=searchButton.GetRecommendedHeight();
    		searchButton.setLayoutParams(new LinearLayout.LayoutParams(CustomResourceManager.Getw(getContext())/2, H));
    		searchButton.setText(getResources().getString(R.string.search));
    		LL.addView(searchButton);
    		HoldingLayout.addView(LL);   	
    		searchButton.setOnClickListener(new OnClickListener() 
    		{					
				@Override
				public void onClick(View arg0) 
				{
		        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        	imm.hideSoftInputFromWindow(Et.getWindowToken(), 0);
					// The first option gives 0 because neither other one is checked.
					int method=0;
					if(CB2.isChecked())	method=1;
					else if(CB3.isChecked())method=2;
					final int chosenMethod=method;
					searchText=Et.getText().toString();
					// The previous cursor is closed before any new query, so a search that finds
					// nothing also clears the old one.
					if(results!=null)results.close();
					results=null;
					pd=new ProgressDialog(getContext());
		    		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    		pd.setTitle(getResources().getString(R.string.search));
		    		pd.show();  
		    		new Thread(new Runnable() 
		    		{						
						@Override
						public void run() 
						{
							// The query runs off the UI thread; the cursor is only read back on the
							// UI thread, in the panel shown then, which a rotation may have rebuilt.
							results=DataManager.GetData(getContext()).Search(Et.getText().toString().trim(),chosenMethod);							
					    	runOnUiThread(new Runnable() 
					    	{							
								@Override
								public void run() 
								{
									// An empty result leaves moveToFirst false. Its cursor is then
									// closed and cleared, and the old rows stay on screen beside
									// the message.
									if(results.moveToFirst())
									{
										pd.dismiss();
										searchMethod=chosenMethod;
										((SearchPanel)page.page).AddRecords(chosenMethod,results);
									}
									else
									{
										results.close();
										results=null;
										pd.dismiss();
										GPainterManager.ShowMessage(getResources().getString(R.string.notfound),
												getResources().getString(R.string.search) , getContext(), null);								
									}
								}
							});
					    	
						}
					}).start();					
				}
			});
    		// Only a rebuilt panel sees a cursor here. It gets the saved text back, rewinds the
    		// cursor and lists the rows again with the saved method.
    		if(results!=null)
    		{
    			Et.setText(searchText);
    			results.moveToFirst();
    			AddRecords(searchMethod,results);
    		}	
		}
		@Override
		public void DrawTitle(Canvas c) 
		{
			c.drawText(getResources().getString(R.string.search),getWidth()/2, CustomResourceManager.Cen(titlePaint, CustomResourceManager.GetFiti(getContext(),100)),titlePaint);
		}
		private Radio AddCheck(LinearLayout L, Context c, String S)
		{
			LinearLayout L1=new LinearLayout(c);
			L1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			L1.setGravity(Gravity.RIGHT);
			L1.setPadding(10, 10, 10, 10);
			// The listener unchecks all three options and checks this one, whatever newstatus is,
			// so exactly one stays selected. It reads CB1 to CB3, which are assigned after
			// AddCheck returns; this works because it only runs later on a user change.
			final Radio CB=new Radio(c, S, null);
			CB.SetEvent(new EventController() 
			{				
				@Override
				public void OnChanged(int newstatus) 
				{	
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
		// converts the digits of a number to Arabic-Indic digits
		private String farsinum(int n)
		{
			return (n+"").replace("0", "\u0660")
						.replace("1", "\u0661")
						.replace("2", "\u0662")
						.replace("3", "\u0663")
						.replace("4", "\u0664")
						.replace("5", "\u0665")
						.replace("6", "\u0666")
						.replace("7", "\u0667")
						.replace("8", "\u0668")
						.replace("9", "\u0669");
		}
		private void AddRecords(int method, Cursor cr)
		{
			// Clears the previous result rows before adding new ones.
			for(LinearLayout LL:LastRows)
			{
				HoldingLayout.removeView(LL);
			}
			LastRows.clear();
			String Ets=Et.getText().toString().trim();
			// Titles use 90% and snippets 80% of SampleTextSize.
			TitF=CustomResourceManager.SampleTextSize*.9f;
			DetF=CustomResourceManager.SampleTextSize*.8f;
			String[] Rs=Ets.split(" ");
			int rowNum=1;
			// A do-while reads the current row first, so the cursor must already be on its first
			// row; both callers call moveToFirst before this.
			do
			{
				// Column 0 is the text, with the four marker pairs stripped. Column 1 is the page
				// and column 2 the section.
				String Txt=cr.getString(0).replace("{@", "").replace("@}", "").replace("{+", "").replace("+}", "");
				String Pr="";
				int pgn=cr.getInt(1);				
				int section=cr.getInt(2);
				int pos=0;
				String titl=DataManager.GetData(getContext()).GEtBookTitle(section, pgn);
				// Method 0 takes one snippet around the whole phrase. Other methods add one
				// snippet for each space-separated word found, and a missing word adds nothing.
				// The title reads like ٣-Title(١٢) for row 3 on page 12.
				if(method==0)
				{
					int fp=Txt.indexOf(Ets, pos);
					if(fp>-1)				
						Pr=GetPart(Txt,Ets);
					pos=fp+Ets.length();
					AddRow(farsinum(rowNum)+"-"+titl+"("+farsinum(pgn)+")",Pr, new Row(pgn, section),method,Ets);
					rowNum++;
				}
				else if(method==1 ||method==2)
				{
					for(String P:Rs)
					{
						int fp=Txt.indexOf(P, pos);
						if(fp>-1)				
							Pr+=GetPart(Txt,P);
					}
					AddRow(farsinum(rowNum)+"-"+titl+"("+farsinum(pgn)+")",Pr, new Row(pgn, section),method,Ets);
					rowNum++;
				}	
			}while(cr.moveToNext());
		}
		// returns the text around the first Word, cut at word boundaries
		private String GetPart(String Txt, String Word)
		{
			String s=Txt
					.replace("[bold_start]","")
					.replace("[align_center_start]","")
					.replace("[align_center_end]","")
					.replace("[bold_end]","");
			int s1,e;
			// Cuts out {|...|} spans whose closing mark starts within 15 characters of the opening
			// one, such as a{|12|}b becoming ab. The loop stops at the first pair set further
			// apart.
			while((s1=s.indexOf("{|"))!=-1 && (e=s.indexOf("|}",s1+2))!=-1 && e-s1<=15 )
				s=s.substring(0, s1)+s.substring(e+2);
			String Res="",W="";
			boolean strt=true,Pren=true;
			int fp=s.indexOf(Word);
			// Keeps up to 35 characters on each side of the match. A match at 100 keeps [65,135).
			// A match at 20 keeps [0,55), and the end is capped at the text length.
			s1=fp-35;
			if(s1<=0) s1=0;
			e=fp+35;
			if(e>s.length()) e=s.length();		
			for(int i=s1;i<e;i++)
			{
				char c=s.charAt(i);
				// Characters up to the first space, newline or period are skipped to drop the
				// clipped first word. After that a word is appended only when a delimiter ends it,
				// so the clipped last word is dropped too.
				if(strt)
				{
					if(c==' '||c=='\n'||c=='.')
					{
						strt=false;
						W="";
					}
				}
				else if(c==' '||c=='\n'||c=='.')
				{
					Res+=W+c;
					W="";
					continue;
				}
				if(!(c=='\n'&&Pren))
				{
					if(c=='\n') Pren=true;
					else Pren=false;
					W+=c;
				}
			}
			// Ellipses mark a window clipped at either end.
			if(s1>0)Res="..."+Res;
			if(e<s.length())Res+="...";
			return Res;
		}
		/**
		 * Adds a white, semi-transparent row with title and snippet, then a 1 px grey divider, and
		 * records both in LastRows.
		 */
		private LinearLayout AddRow(String Tit,String Det,final Row r,final int method, final String Word )
		{
			LinearLayout LL=new LinearLayout(getContext());
			LL.setBackgroundColor(0xCCFFFFFF);
            LL.setPadding(10, 10, 10, 10);
            LL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            LL.setOrientation(LinearLayout.VERTICAL);
            LL.setGravity(Gravity.TOP);
            HoldingLayout.addView(LL);            
            TextView Titv=new TextView(getContext());
            Titv.setText(Tit);
            Titv.setGravity(Gravity.RIGHT);
            Titv.setBackgroundColor(0);
            Titv.setTypeface(CustomResourceManager.GetFont(getContext()));
            Titv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TitF);
            Titv.setTextColor(0xff3F48CC);
            Titv.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            LL.addView(Titv);
            TextView Titv2=new TextView(getContext());
            Titv2.setText(Det);
            Titv2.setGravity(Gravity.RIGHT);
            Titv2.setBackgroundColor(0);
            Titv2.setTypeface(CustomResourceManager.GetFont(getContext()));
            Titv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,DetF);
            Titv2.setTextColor(0XFF555555);            
            Titv2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            LL.addView(Titv2);
            LinearLayout del=new LinearLayout(getContext());
            del.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
            del.setBackgroundColor(0XFF999999);
            HoldingLayout.addView(del); 
            LL.setClickable(true);
            LL.setTag(r);
            // Returning true consumes every event, so the handler sees the whole gesture. Down
            // darkens the row; up opens the page and restores the colour; cancel restores it.
            LL.setOnTouchListener(new OnTouchListener() 
            {				
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
		            switch (event.getAction()) 
		            {
		            	case MotionEvent.ACTION_DOWN:
		            	{
		            		v.setBackgroundColor(0XFF8E9B99);
		            		break;
	                    }
	                    case MotionEvent.ACTION_UP:
	                    {	                	
			                	int pagen=((Row)v.getTag()).pagen;
			                	int section=((Row)v.getTag()).section;
		                		Intent I=new Intent(getContext(), textdisplay.class);
		                		// textdisplay gets the book id looked up from the section, plus
		                		// the page, the method and the keys.
		                		int bid=DataManager.GetData(getContext()).GEtBookid(section);
		                		I.putExtra("bookid",bid);
		                		I.putExtra("Page", pagen);	
		                		I.putExtra("SearchMethod", method);	
		                		String[] Sk;
		                		// The keys match how the snippets were built: the whole phrase for
		                		// method 0, otherwise its space-split words.
		                		if(method==0)
		                			Sk=new String[]{Word};
		                		else
		                			Sk=Word.split(" ");
		                		I.putExtra("SearchKeys", Sk);	
		                		v.setBackgroundColor(0xCCFFFFFF);
		                		startActivity(I);
	                	}
		                // The up case has no break, so after starting the activity control also
		                // runs this case.
		                case MotionEvent.ACTION_CANCEL:
		            	{
		            		v.setBackgroundColor(0xCCFFFFFF);
		            		break;
	                    }
	                    
		            }
		            return true;
				}
			});
            LastRows.add(del);
            LastRows.add(LL);
            return LL;
		}		
		/**
		 * Tag on each row carrying its page and section for the tap handler.
		 */
		class Row
		{
			public Row(int page, int sec) {
				pagen=page;
				section=sec;
			}
			public int pagen,section;
		}
	}
	

}
