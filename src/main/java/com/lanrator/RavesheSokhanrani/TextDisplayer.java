/*
 * Shows a book's pages as right-to-left justified text that the reader scrolls, zooms, pages
 * through and selects from, with its page text and titles fetched from a DataProvider. Each Page
 * turns its text into Word objects grouped into Lines the first time it is drawn; Lines stretch
 * words with tatweel characters and spread the leftover width over the gaps, then draw right to
 * left. The touch callbacks only change shared state (Movement, scroll offset and speed,
 * StartSelect/EndSelect, menuedir/subdir), and onDraw advances those state machines one step per
 * frame before painting. Neighbouring pages are built lazily and cached on the current page, and a
 * page turn replaces CurrentPage once Movement reaches the full width.
 */
package com.lanrator.RavesheSokhanrani;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;
import com.lanrator.HazrateMahdi.DataManager;

import java.util.Vector;

public class TextDisplayer extends PageElement {

	/**
	 * Static, so every displayer shares it, including the nested subtitle displayer; each
	 * constructor overwrites it and ScaleText updates it.
	 */
	private static float FontSize = 0;

	int Cenetrlineheight;
	Paint Load1, Load2;
	int prg;

	AbsoluteLayout menuLayout;

	/**
	 * Page numbers are whatever the provider accepts; a null from GetPageText marks that page as
	 * unavailable, which stops paging in that direction.
	 */
	public interface DataProvider {
		/**
		 * 
		 * @return text of page
		 */
		public String GetPageText(int pagenum);

		/**
		 * 
		 * @return title of page
		 */
		public String GetPageTitle(int pagenum);

		/**
		 * 
		 * @return count of pages
		 */
		public int getPageCount(boolean start);
	}

	float space = 10;

	Bitmap Paper = null;
	Paint CenterBg = null;
	Paint CenterFont = null;
	int centertimeout = 0;
	float centerpaddings = 0;

	float MenueLineheihgt = 0;
	float menupercent = 0;
	int menuedir = 0;

	String MovementMethod = "0";

	String[] SplitedCenter = null;

	int TextStartPage;

	Paint bgPaint;
	TextPaint textPaint;
	TextPaint PTit;
	TextPaint PSub;
	Paint subPaint;
	Paint subPaint2;
	Paint subTextPaint;

	public TextPaint PBold;
	Paint pageNumPaint;
	Paint pageNumPaint2, pageNumPaint1;
	Paint Delim, DelimL;
	int DelimW;
	Scrollbar scrollbar;

	float SubPercent = 0;
	AbsoluteLayout SubLayout = null;
	int subdir = 0;

	float picmarging = 8;

	Word CurWord = null;
	Paint MatchBg = new Paint();

	String intextsearch = null;

	public boolean ShowTitles = true;

	/**
	 * The tatweel character that linecalc inserts into words to stretch them for justification.
	 */
	char Tatweel = 1600;

	Paint WordSearchPaint = null;

	public boolean Locked = false;
	Paint highlightPaint = new Paint();
	/**
	 * -1 means lines are laid out to the view width; SetSelPos sets it to the screen width so a
	 * layout done before drawing gets real widths.
	 */
	int layoutWidth = -1;

	public String ReservedText = "";

	Paint delimline = new Paint();
	Paint PicSel = new Paint();
	Paint PicBg = new Paint();
	Paint PicStr = new Paint();

	float deflineheight = 0;

	int MoveDir = 0;

	float MoveLeft = 0;
	int paddings = 5;
	boolean Righted = false;

	backpage cont = null;

	String[] menuoptions = this.getResources().getStringArray(R.array.TextMenue);
	float menuheight = 0;
	/**
	 * MatchWord picks the colour by the index of the matching search term, wrapping with a modulo
	 * once the terms outnumber the colours.
	 */
	int[] ColorSet = new int[] { -37009, -8359937, -7667857, -9457665, -1441937, -18833 };
	int MatchedColor = 0;
	String[] SearchSet = null;

	int curmenu = -1;

	Bitmap bullet;

	int SearchMethod;

	Bitmap SelLeft, SelRight;
	Paint SelPn;

	Paint TitlEbutoon;

	public DataProvider dpv;

	/**
	 * default constractor
	 * 
	 * @param c
	 *            current context
	 * @param dpvp
	 *            data provider
	 * @param bookid
	 *            should be > 0 (with a container) for the page scrollbar to be added
	 * @param SearchMethod
	 *            0 for complete phrase search, otherwise words containing a search term are matched
	 */
	public TextDisplayer(Context c, final backpage bp, DataProvider dpvp, final int Startpage, Bitmap Back,
			String[] Srchs, int SearchMethod, boolean showtit, int bookid, boolean LockedUI) {
		super(c);

		Locked = LockedUI;

		// An empty setting counts as "0"; DrawMovement uses method 1 for "0", 2 for "1" and 3 for
		// anything else, and the roll image is loaded only for "1".
		MovementMethod = DataManager.GetData(c).getVal(DataManager.Setting_MovementMethod);
		if (MovementMethod.equals(""))
			MovementMethod = "0";
		if (MovementMethod.equals("1"))
			Roll = CustomResourceManager.GetFitImage(c, "pageroll.png");
		bullet = CustomResourceManager.GetFitImage(c, "bullet.png");

		MenueLineheihgt = fitInt(100);
		// Example: with 6 menu options and a fitted line height of 100, the menu is 6 * 100 plus
		// the fitted 30 tall.
		menuheight = MenueLineheihgt * (menuoptions.length) + fitInt(30);
		MenuP.setTypeface(CustomResourceManager.GetFont(c));
		MenuP.setTextAlign(Paint.Align.RIGHT);
		MenuP.setColor(Color.BLACK);
		MenuP.setAntiAlias(true);
		GPainterManager.FitTextH(MenueLineheihgt * 0.8f, MenuP);
		MenuP2 = new Paint(MenuP);
		MenuP2.setColor(Color.WHITE);
		MenuBg.setColor(0xFFFFFFFF);
		MenuBg2.setColor(-15959768);

		TextBookid = bookid;

		ShowTitles = showtit;
		this.SearchMethod = SearchMethod;
		SearchSet = Srchs;

		// For phrase search the whole query arrives in Srchs[0] and is split into words, so
		// checkmatch can match consecutive words against SearchSet[0], SearchSet[1], and so on.
		if (SearchMethod == 0 && Srchs != null) {
			String[] Src = Srchs[0].split(" ");
			SearchSet = Src;
		}

		Paper = Back;
		SelLeft = CustomResourceManager.GetFitImage(getContext(), "sell.png");
		SelRight = CustomResourceManager.GetFitImage(getContext(), "selr.png");
		SelPn = new Paint();
		TitlEbutoon = new Paint();
		TitlEbutoon.setStyle(Paint.Style.FILL);
		TitlEbutoon.setTypeface(CustomResourceManager.GetFont(c));
		TitlEbutoon.setColor(-16743572);
		SelPn.setStyle(Paint.Style.FILL);
		SelPn.setColor(-1718167572);

		dpv = dpvp;

		TextStartPage = Startpage;
		cont = bp;
		paddings = fitInt(30);

		// Lines.Draw and Calc justify a line only when this is true.
		Righted = true;

		bgPaint = new Paint();
		bgPaint.setColor(1442775040);
		bgPaint.setStyle(Style.FILL);

		PicSel.setAntiAlias(true);
		PicSel.setColor(-1714880512);
		PicSel.setStyle(Style.STROKE);
		PicSel.setStrokeWidth(3);
		PicBg.setStyle(Style.FILL);
		PicBg.setColor(Color.WHITE);
		PicBg.setShadowLayer(2, 0, 0, -1440603614);
		PicStr.setStyle(Style.STROKE);
		PicStr.setColor(0xFFA0A0A0);

		PicBg.setAntiAlias(true);
		PicStr.setAntiAlias(true);

		textPaint = new TextPaint();

		PTit = new TextPaint();
		PSub = new TextPaint();

		textPaint.setAntiAlias(true);
		PTit.setAntiAlias(true);
		PSub.setAntiAlias(true);

		textPaint.setColor(Color.BLACK);
		PTit.setColor(Color.BLUE);
		PSub.setColor(Color.BLUE);

		textPaint.setTypeface(CustomResourceManager.GetTextFont(c));

		// A locked displayer uses the bundled asset font and, below, a fixed size of 0.9 times the
		// sample size instead of the saved font size.
		if (Locked)
			textPaint.setTypeface(Typeface.createFromAsset(c.getAssets(), "Font1.otf"));
		PTit.setTypeface(CustomResourceManager.GetTextFont(c));
		PSub.setTypeface(CustomResourceManager.GetTextFont(c));

		FontSize = CustomResourceManager.GetTextFontSize(c);

		if (Locked)
			FontSize = CustomResourceManager.SampleTextSize * 0.9f;

		textPaint.setTextSize(FontSize);
		PTit.setTextSize(FontSize * 1.4f);
		PSub.setTextSize(FontSize * 1.2f);

		textPaint.setStyle(Style.FILL);
		textPaint.setTextAlign(Align.RIGHT);
		PTit.setStyle(Style.FILL);
		PTit.setTextAlign(Align.RIGHT);
		PSub.setStyle(Style.FILL);
		PSub.setTextAlign(Align.RIGHT);

		if (!Righted) {
			textPaint.setTextAlign(Align.LEFT);
			PTit.setTextAlign(Align.LEFT);
			PSub.setTextAlign(Align.LEFT);
		}

		// Width of one space in the text font: the width of "A A" minus two single A widths, for
		// example 30 - 2 * 12 = 6.
		space = CustomResourceManager.getTextWidth(textPaint, "A A") - CustomResourceManager.getTextWidth(textPaint, "A") * 2;

		subPaint = new Paint(textPaint);
		subPaint.setColor(0x99000000);
		subPaint2 = new Paint(textPaint);
		subPaint2.setColor(-8487298);

		subTextPaint = new Paint(textPaint);
		PBold = new TextPaint(textPaint);
		PBold.setTypeface(CustomResourceManager.GetTextFontBold(c));

		subTextPaint.setColor(Color.WHITE);
		subTextPaint.setTextAlign(Align.CENTER);
		subTextPaint.setTextSize(textPaint.getTextSize() * 0.8f);

		LineinEachPage = 0;
		scrollPanelH = CustomResourceManager.GetFiti(c, 100.0);

		pageNumPaint = new Paint();
		pageNumPaint.setTypeface(CustomResourceManager.GetTextFont(c));
		pageNumPaint.setColor(Color.WHITE);
		GPainterManager.FitTextH(fitInt(70), pageNumPaint);
		pageNumPaint.setTextAlign(Align.CENTER);
		pageNumPaint.setStyle(Style.FILL);

		pageNumPaint2 = new Paint();
		pageNumPaint2.setTypeface(CustomResourceManager.GetTextFont(c));
		pageNumPaint2.setColor(Color.WHITE);
		GPainterManager.FitTextH(fitInt(50), pageNumPaint2);
		pageNumPaint2.setAlpha(100);
		pageNumPaint2.setTextAlign(Align.LEFT);
		pageNumPaint2.setStyle(Style.FILL);

		pageNumPaint.setAntiAlias(true);
		pageNumPaint2.setAntiAlias(true);

		pageNumPaint1 = new Paint();
		pageNumPaint1.setTypeface(CustomResourceManager.GetTextFont(c));
		pageNumPaint1.setColor(Color.WHITE);
		GPainterManager.FitTextH(fitInt(50), pageNumPaint1);
		pageNumPaint1.setAlpha(100);
		pageNumPaint1.setTextAlign(Align.RIGHT);
		pageNumPaint1.setStyle(Style.FILL);
		pageNumPaint1.setAntiAlias(true);

		Delim = new Paint();
		Delim.setColor(Color.WHITE);

		DelimL = new Paint();
		DelimL.setColor(0x88000000);
		DelimW = 2;

		// The page scrollbar exists only with a container and a positive book id, so every later
		// use of scrollbar checks for null except where noted.
		if (cont != null && bookid > 0) {
			scrollPanel = new LinearLayout(getContext());
			scrollPanel.setOrientation(LinearLayout.VERTICAL);
			scrollPanel.setGravity(Gravity.TOP);
			scrollbar = new Scrollbar(getContext());
			scrollbar.Visible = true;
			scrollbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar s, int p, boolean c) {
					// While dragging, the bubble shows the title and number of the page under the
					// thumb, but the page itself is not changed yet.
					prg = p;
					ShowCenterText(dpv.GetPageTitle(prg) + ":" + farsinum(prg));
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// The page is replaced only when the drag ends; a new Page starts at the top
					// and drops the old page's cached neighbours.
					CurrentPage = new Page((int) scrollbar.val);
				}
			});

			scrollPanel.setPadding(5, 0, 5, 0);
			scrollbar.setProgress(TextStartPage);
			scrollbar.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, scrollPanelH));
			scrollbar.SetCount(dpvp.getPageCount(false));
			scrollbar.SetStart(dpvp.getPageCount(true));
			scrollPanel.addView(scrollbar);
			scrollPanel.setBackgroundColor(Color.TRANSPARENT);

			// Placed at the bottom of the screen as sized by CustomResourceManager, not the view,
			// spanning the screen width.
			cont.addView(scrollPanel, new AbsoluteLayout.LayoutParams(
					GetW(), scrollPanelH, 0, GetH()
							- scrollPanelH));

			scrollPanel.bringToFront();
		}

		// Starts with the normal toolbar; TitleReleased maps its icons to zoom in, zoom out and
		// the side menu.
		Selecticon(0);

		// The page-number strip of TitleNumH sits at the top of the page and the title band of
		// TitleNameH below it.
		TitleNameH = CustomResourceManager.GetFiti(getContext(), 85.0);
		TitleNumH = CustomResourceManager.GetFiti(getContext(), 37.0);

		TitDel1.setColor(-3160894);
		TitDel2.setColor(0xFFFFFFFF);
		TitDel1.setStyle(Paint.Style.STROKE);
		TitDel2.setStyle(Paint.Style.STROKE);
		TitBg.setColor(-1450295);

		TitTextName.setTypeface(CustomResourceManager.GetFont(c));
		TitTextNum.setTypeface(CustomResourceManager.GetFont(c));
		TitTextNum2.setTypeface(CustomResourceManager.GetFont(c));
		TitTextName.setAntiAlias(true);
		TitTextNum.setAntiAlias(true);
		TitTextNum2.setAntiAlias(true);
		TitTextName.setTextAlign(Align.CENTER);
		TitTextNum.setTextAlign(Align.CENTER);
		TitTextNum2.setTextAlign(Align.LEFT);
		GPainterManager.FitTextH(TitleNameH * 0.65f, TitTextName);
		// Kept so DrawPage can restore the title size each frame before shrinking it to fit the
		// current title.
		NormalTitleH = TitTextName.getTextSize();
		GPainterManager.FitTextH(TitleNumH * 1.2f, TitTextNum);
		TitTextName.setColor(-15269781);
		TitTextNum.setColor(-15269781);
		TitTextNum2.setColor(-4605761);
		TitTextNum2.setTextSize(TitTextNum.getTextSize());
		// A line's height is the paint's font bottom minus top; Lines take it as their default
		// height and the scroll steps use a third of it.
		deflineheight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
		deflineheightTile = PTit.getFontMetrics().bottom - PTit.getFontMetrics().top;
		deflineheightBold = PBold.getFontMetrics().bottom - PBold.getFontMetrics().top;

		LineinEachPage = (int) (getHeight() / deflineheight);

		if (ColorSet != null)
			if (SearchMethod == 0)
				MatchedColor = ColorSet[0];
		// Built last, because the Page constructor reads dpv and ShowTitles, which are set above.
		CurrentPage = new Page(TextStartPage);
	}

	/**
	 * show a sample text in middle of screen
	 * 
	 * @param t
	 *            value need to be show
	 */
	private void ShowCenterText(String t) {
		// The paints are built on first use; later calls only replace the text and restart the
		// timer.
		if (CenterBg == null) {
			Cenetrlineheight = CustomResourceManager.GetFiti(getContext(), 55);
			CenterBg = new Paint();
			CenterBg.setStyle(Paint.Style.FILL);
			CenterBg.setColor(-4605761);
			CenterBg.setAlpha(230);
			CenterFont = new Paint();
			CenterFont.setTypeface(CustomResourceManager.GetFont(getContext()));
			CenterFont.setTextAlign(Paint.Align.RIGHT);
			CenterFont.setColor(Color.BLACK);
			CenterFont.setAntiAlias(true);
			CenterBg.setAntiAlias(true);
			centerpaddings = CustomResourceManager.GetFiti(getContext(), 12);
			GPainterManager.FitTextH(Cenetrlineheight, CenterFont);
		}
		// onDraw shows the bubble while this counts down, one per frame, so it lasts 50 frames.
		centertimeout = 50;
		// Lines are wrapped to the bubble's inner width: 80% of the view minus padding on both
		// sides.
		SplitedCenter = GPainterManager.SplitText(8.0f * (getWidth() / 10.0f) - centerpaddings * 2, CenterFont, t);
	}

	/**
	 * fit an intiger due to resoulation
	 * 
	 * @param a
	 *            number need to fit inti current resoulation
	 * @return fitd intiger
	 */
	private int fitInt(int a) {
		return CustomResourceManager.GetFiti(getContext(), a);
	}

	/**
	 * 
	 * @param sid
	 *            subtitle id
	 * @return subtitle text
	 */
	private String GetSubText(int sid) {
		String s = "";
		// Returns the first column of the first row, or the empty string when there is no row; the
		// cursor is closed either way.
		Cursor icr = DataManager.GetData(getContext()).GEtSubtitle(sid);
		if (icr.moveToFirst())
			s = icr.getString(0);
		icr.close();
		return s;
	}

	/**
	 * show subtitles for gived page and subtitle id
	 * 
	 * @param Pagenum
	 * @param Subid
	 */
	private void ShowSubtitles(final int Pagenum, final int Subid) {
		// The panel is half the view wide and starts at x = -width/2, fully off the left edge;
		// onDraw slides it in while subdir is 1.
		SubLayout = new AbsoluteLayout(getContext());
		if (scrollbar != null)
			scrollbar.setVisibility(View.GONE);
		SubLayout.setBackgroundColor(0x00000000);
		addView(SubLayout, new AbsoluteLayout.LayoutParams(getWidth() / 2, getHeight(), -getWidth() / 2, 0));
		// The nested displayer gets no container and book id 0, so it has no scrollbar and saves
		// no position, and it is locked, which blocks selection and zooming.
		TextDisplayer td = new TextDisplayer(getContext(), null, new DataProvider() {

			@Override
			public String GetPageTitle(int pagenum) {
				return "";
			}

			@Override
			public String GetPageText(int pagenum) {
				// Only page 1 has text; other page numbers return null, which makes page 1's Next
				// and Pre unavailable, so the panel cannot be paged.
				if (pagenum == 1) {
					String T = "";
					int id = 0;
					Cursor cr = DataManager.GetData(getContext()).GEtBookPage(Pagenum);
					if (cr.moveToFirst()) {
						T = cr.getString(0);
						String subtitles = "";
						int p = 0;
						while (true) {
							// Each footnote marker has the form {|n=sid|}; each marker whose
							// subtitle row exists adds that subtitle's text, joined by a dashed
							// separator line.
							int n = T.indexOf("{|", p);
							if (n == -1)
								break;
							int e = T.indexOf("|}", n);
							// The id is the part after "=": "{|3=42|}" gives "3=42" and so sid 42.
							// This parses the raw book text, before any digit conversion.
							int sid = Integer.parseInt(T.substring(n + 2, e).split("=")[1]);
							Cursor icr = DataManager.GetData(getContext()).GEtSubtitle(sid);
							if (icr.moveToFirst()) {
								id++;
								if (!"".equals(subtitles))
									subtitles += " \r-----\r ";
								// The requested subtitle is wrapped in {*S*} ... {*E*}, which
								// SetupLines turns into highlighted line type 5; ShowMenue passes
								// -1, so then none is wrapped.
								if (sid == Subid)
									subtitles += " {*S*} ";
								subtitles += icr.getString(0);
								if (sid == Subid)
									subtitles += " {*E*}";
							}
							icr.close();
							// Moving one past the start of the marker found makes the next search
							// find the following marker.
							p = n + 1;
						}
						cr.close();
						return subtitles;
					}
					cr.close();
					return "";
				}
				return null;
			}

			@Override
			public int getPageCount(boolean start) {
				return 1;
			}

		}, 1, null, null, 0, false, 0, true);
		SubLayout.addView(td, new AbsoluteLayout.LayoutParams(getWidth() / 2, getHeight(), 0, 0));
		SubLayout.bringToFront();
		SubPercent = 0;
		// SubPercent restarts from 0 and subdir 1 tells onDraw to slide the panel in, with text
		// input turned off meanwhile.
		subdir = 1;
	}

	/**
	 * slide in the side menu
	 */
	private void ShowMenue() {
		menuLayout = new AbsoluteLayout(getContext());
		if (scrollbar != null)
			scrollbar.setVisibility(View.GONE);
		menuLayout.setBackgroundColor(0x00000000);
		// The menu is half the view wide and starts at x = getWidth(), off the right edge; onDraw
		// slides it to width/2.
		addView(menuLayout, new AbsoluteLayout.LayoutParams(getWidth() / 2, getHeight(), getWidth(), 0));
		Rmenue menu = new Rmenue(getContext(), new Rmenue.onc() {

			@Override
			public void clicked(int id) {
				switch (id) {

				case 0:
					((Activity) getContext()).startActivity(new Intent(getContext(), Booktree.class));
					break;
				case 1:
					((Activity) getContext()).startActivity(new Intent(getContext(), note.class));
					break;
				case 2:
					((Activity) getContext()).startActivity(new Intent(getContext(), Search.class));
					break;
				case 3:
					ShowSubtitles(CurrentPage.Pagenum, -1);
					break;
				case 4:
					Activity act = (Activity) getContext();
					Intent I = new Intent(act, Setting.class);
					// The settings screen gets the book and page so it can reopen the reader
					// there, and this activity is finished.
					I.putExtra("bookid", TextBookid);
					I.putExtra("pagenum", CurrentPage.Pagenum);
					act.startActivity(I);
					act.finish();
					break;
				case 5:
					((Activity) getContext()).startActivity(new Intent(getContext(), AboutApp.class));
					break;
				}
				// Any choice, even one that opened another screen, starts the slide-out.
				menuedir = 3;
			}
		});
		menuLayout.addView(menu, new AbsoluteLayout.LayoutParams(getWidth() / 2, getHeight(), 0, 0));
		menuLayout.bringToFront();

		menupercent = 0;
		menuedir = 1;
	}

	void ResetPage() {
		// Rebuilds the current page from the provider, which drops its layout, scroll offset and
		// cached neighbours.
		CurrentPage = new Page(CurrentPage.Pagenum);
	}

	/**
	 * cancel current text note on page and show normal menus
	 */
	private void CancelSelnote() {
		// Leaves selection mode and puts back the normal toolbar; clearing both points also
		// removes the selection shading and handles in DrawPage.
		SelectNote = false;
		if (scrollbar != null)
			scrollbar.Visible = true;
		Selecticon(0);
		StartSelect = null;
		EndSelect = null;
		CurSelectedKnub = -1;
	}

	/**
	 * if text seleceted from bottom to top, swap it
	 */
	private void OrderSelection() {
		// Text runs right to left, so StartSelect comes first when it is higher, or on the same
		// line and further right. Example: start (100, 50) and end (300, 50) share a line and
		// start is left of end, so they swap.
		if ((StartSelect.y > EndSelect.y) || (StartSelect.y == EndSelect.y && StartSelect.x < EndSelect.x)) {
			PointF T = new PointF(StartSelect.x, StartSelect.y);
			StartSelect = EndSelect;
			EndSelect = T;
			// The grabbed handle's index is swapped too, so a drag that crosses the other handle
			// keeps moving the same point.
			if (CurSelectedKnub == 1)
				CurSelectedKnub = 0;
			else if (CurSelectedKnub == 0)
				CurSelectedKnub = 1;
		}
	}

	/**
	 * a laid out line of words
	 */
	class Lines {
		public int LineType = 0;
		private float AbsoluteY = 0;
		public float lineheight;
		Vector<Word> Words;
		boolean hasret = false;
		boolean calced = false;
		float spc = 0;
		float lw = 0;
		Page Container;
		float gpurew = 0, pw = 0;
		int lineid;
		RectF FinalBorder;
		Paint LP;
		int px;

		/**
		 * check where a screen y lies relative to this line
		 * 
		 * @param y
		 *            y in screen
		 * @return 1 inside the line, 2 below it, otherwise 0
		 */
		public int CheckPosition(float y) {
			// Uses screen y, so the page scroll offset is added; a y exactly on the top or bottom
			// edge returns 0.
			if (y > this.AbsoluteY + this.Container.offsetY && y < this.AbsoluteY + this.Container.offsetY + lineheight)
				return 1;
			else if (y < this.AbsoluteY + this.Container.offsetY)
				return 0;
			else if (y > this.AbsoluteY + this.Container.offsetY + lineheight)
				return 2;
			else
				return 0;
		}

		/**
		 * constractor new line
		 * 
		 * @param lid
		 *            should be fill with getTotlineCout for correct id
		 */
		public Lines(int lid, Page Container) {
			// lid must equal this line's index in Container.Lns, because NextLine and PreLine use
			// it as that index.
			this.Container = Container;
			Words = new Vector<Word>();
			lineid = lid;
			lineheight = deflineheight;
		}

		private float Draw(Canvas cc, float ry, TextPaint paint) {
			// Bold lines switch to the bold paint, which is also the paint their words were
			// measured with.
			if (LineType == 2)
				paint = PBold;
			LP = paint;
			// Justification runs once per line; later calls reuse the stored gap and word widths
			// until the line is rebuilt.
			if (!calced) {
				if (Righted)
					linecalc(paint);
				calced = true;
			}
			paint.setTextAlign(Paint.Align.RIGHT);
			float x = getWidth() - paddings;
			// A centred line starts at its right edge: view width 1000 and line width 400 give x =
			// 300 + 400 = 700, so the text ends near 300.
			if (LineType == 1) {
				x = (getWidth() - lw) / 2;
				x += lw;
			} else if (LineType == 5) {

				highlightPaint.setColor(-2012381652);

				if (cc != null)
					cc.drawRect(paddings / 2, ry, x + paddings / 2, ry + lineheight, highlightPaint);
			}

			for (int i = 0; i < Words.size(); i++) {
				if (intextsearch != null) {
					if (Words.elementAt(i).OrgW.contains(intextsearch)) {
						if (WordSearchPaint == null) {
							WordSearchPaint = new Paint();
							WordSearchPaint.setStyle(Style.FILL);
							WordSearchPaint.setColor(-3342336);
						}
						if (cc != null)
							cc.drawRect(x - (Words.elementAt(i).w), ry, x, ry + lineheight, WordSearchPaint);
					}
				}
				// With a null canvas nothing is drawn but the line is still justified, which is
				// how DrawPage(null) lays out a page before any drawing.
				if (cc != null)
					Words.elementAt(i).Draw(cc, x, ry, lineheight, paint, Words.elementAt(i).Matched);
				// Words are placed from right to left, each moving x left by its width plus the
				// line's gap.
				x -= Words.elementAt(i).w + spc;
			}
			// Returns the left end of the text, which DrawPage uses to start the selection shading
			// on middle lines.
			return x - 5;
		}

		/**
		 * get i`th word of line, indexes out of range continue into the neighbouring lines
		 * 
		 * @param i
		 *            index of word
		 * @return i`th word of current line
		 */
		private Word WordAt(int i) {
			try {
				// A negative index counts back from the end of the previous line, so -1 is that
				// line's last word; an index past the end continues into the next line.
				if (i < 0) {
					Lines pl = this.PreLine();
					return (pl == null) ? null : (pl.WordAt(pl.Words.size() + i));
				} else if (this.Words.size() <= i) {
					int r = i - this.Words.size();
					Lines N = this.NextLine();
					return (N == null) ? null : (N.WordAt(r));
				} else
					return this.Words.elementAt(i);
			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * get next line
		 * 
		 * @return next line
		 */
		private Lines NextLine() {
			return (Container.Lns.size() <= lineid + 1) ? null : (Container.Lns.elementAt(lineid + 1));
		}

		/**
		 * get previous line
		 * 
		 * @return previous line
		 */
		private Lines PreLine() {
			// The first line, with id 0, has no previous line.
			return (lineid == 0) ? null : (Container.Lns.elementAt(lineid - 1));
		}

		/**
		 * x position where the text of the line ends
		 */
		private float Calc(TextPaint paint) {
			// Does the same walk as Draw without drawing, so it gives the same left end.
			if (!calced) {
				if (Righted)
					linecalc(paint);
				calced = true;
			}
			float x = getWidth() - paddings;
			if (LineType == 1) {
				x = (getWidth() - lw) / 2;
				x += lw;
			}

			for (int i = 0; i < Words.size(); i++) {

				x -= Words.elementAt(i).w + spc;
			}
			return x - 5;
		}

		private int getWidth() {

			// layoutWidth, once set by SetSelPos to the screen width, overrides the view width for every
			// line layout of this displayer.
			return layoutWidth != -1 ? layoutWidth : TextDisplayer.this.getWidth();

		}

		/**
		 * caculate justify gap of words calc method is iterative for adding tatweel for words that have max available tatweel
		 * check it for make more nicely line
		 * 
		 * 
		 * @param paint
		 *            paint of the line
		 */
		private void linecalc(TextPaint paint) {
			// Example of the gap count: line width 900 and natural width 840 with a tatweel 8 wide
			// gives tatc = 7 tatweels to insert.
			float purew;
			float tatweelwidth = CustomResourceManager.getTextWidth(paint,
					Tatweel + "");
			float W = getWidth() - paddings * 2;
			int wc = Words.size();
			purew = 0;
			for (int i = 0; i < Words.size(); i++) {
				// The natural width counts each word plus one space after it, and the last space
				// is taken off below.
				purew += Words.elementAt(i).w + space;
			}
			purew -= space;
			if (LineType == 1) {
				spc = space;
				lw = purew;
				checkmatch();
			} else {
				// A line that ends a paragraph (hasret) is not stretched and keeps plain spacing.
				if (!hasret) {
					float f;
					int tatc = (int) ((W - purew) / tatweelwidth);
					f = tatc * tatweelwidth;
					boolean ta = false;
					// Each pass offers the remaining count to the words in order; the loop ends
					// when none remain or a pass inserts nothing before any insertion was made.
					while (tatc > 0) {
						for (int i = 0; i < Words.size(); i++) {
							int tt = Words.elementAt(i).AddTatweel(tatc);
							tatc -= tt;
							if (tt > 0) {
								ta = true;
								if (tatc > 0)
									continue;
								else
									break;
							}

						}
						if (!ta)
							break;
					}
					// Re-measures the words with their tatweels; gpurew is then the bare width of
					// the words and pw the width with single spaces.
					checkmatch();
					purew = gpurew;
					pw -= space;
					// checkmatch starts pw from 0, so each recursive call measures the line afresh.
					if (ta && W - pw > tatweelwidth) {
						linecalc(paint);
						return;
					}
					// The leftover width is shared between the gaps: line width 900, word widths
					// 860 and 5 words give a gap of 40 / 4 = 10.
					if (wc > 1)
						spc = (W - purew) / (wc - 1);
					else
						spc = space;
				} else {
					spc = space;
					checkmatch();
				}
			}
		}

		/**
		 * Re-measures each word with its own paint, including any tatweels added (the pay button and
		 * footnote markers keep the widths they are drawn with), and for phrase
		 * search marks every word of a complete phrase starting here as Matched, even when the
		 * phrase continues onto later lines.
		 */
		private void checkmatch() {
			gpurew = 0;
			pw = 0;
			for (int i = 0; i < Words.size(); i++) {
				// A pay button or footnote marker keeps its stored width; other words are measured
				// again with their own paint.
				float nw = Words.elementAt(i).Paybutton || Words.elementAt(i).SubNum != 0 ? Words.elementAt(i).w : CustomResourceManager.getTextWidth(Words.elementAt(i).wordPaint, Words.elementAt(i).W);
				gpurew += nw;
				Words.elementAt(i).w = nw;
				pw += space + nw;

				if (SearchMethod == 0 && SearchSet != null)
					if (Words.elementAt(i).OrgW.equals(SearchSet[0])) {
						boolean found = true;
						// j walks the rest of the phrase with WordAt, crossing into later lines:
						// for terms {"a", "b"}, word i must be "a" and the word after it "b".
						for (int j = i + 1; j < (SearchSet.length + i); j++) {
							Word N = WordAt(j);
							if (N == null) {
								found = false;
								break;
							}
							if (!N.OrgW.equals(SearchSet[j - i])) {
								found = false;
								break;
							}
						}
						if (found) {
							// Only a full match marks words, and all of them, including those on
							// later lines.
							for (int j = i; j < (SearchSet.length + i); j++) {
								WordAt(j).Matched = true;
							}
						}
					}
			}
		}

		public boolean Clear(boolean Final) {
			return false;
		}

		/**
		 * set type of line
		 * 
		 * @param linetype
		 * 
		 */
		private void SetLineType(int linetype) {
			// A type of 0 never resets a line, so an end marker leaves the current line's type and
			// only changes the lines that follow.
			if (linetype != 0) {
				LineType = linetype;
				if (linetype == 2) {
					// Bold lines take the bold font's height; the other types keep the default
					// height.
					lineheight = deflineheightBold;
				}
			}
		}

		/**
		 * get word based on place
		 * 
		 * @param xx
		 * 
		 */
		private Word FindWord(float xx) {
			float x = getWidth() - paddings;
			if (LineType == 1) {
				x = (getWidth() - lw) / 2;
				x += lw;
			}
			for (int i = 0; i < Words.size(); i++) {
				// Hits only inside a word's span; a touch in a gap between words returns null.
				if (xx < x && xx > x - Words.elementAt(i).w)
					return Words.elementAt(i);

				x -= Words.elementAt(i).w + spc;
			}
			return null;
		}

		/**
		 * get text of range cords
		 * 
		 * @param s
		 *            start
		 * @param e
		 *            end
		 */
		private String GetText(float s, float e) {
			String R = "";
			float x = getWidth() - paddings;
			if (LineType == 1) {
				x = (getWidth() - lw) / 2;
				x += lw;
			}

			for (int i = 0; i < Words.size(); i++) {
				// Takes the words whose right edge lies in (s, e], each followed by a space; a
				// paragraph-ending line adds a line break.
				if (x > s && x <= e)
					R += Words.elementAt(i).getText() + " ";
				x -= Words.elementAt(i).w + spc;
			}
			if (hasret)
				R += "\r\n";
			return R;
		}

		/**
		 * check if any of gived search parameter is in words
		 * 
		 * 
		 */
		private boolean Contains(String[] t, int SearchMethod) {
			boolean ch = false;
			for (Word w : Words) {
				// Method 0 wants an exact word equal to the first term, method 1 a word containing
				// the first term, and any other method a word containing any term.
				if (SearchMethod == 0) {
					if (w.OrgW.equals(t[0])) {
						ch = true;
						break;
					}
				} else if (SearchMethod == 1) {
					if (w.OrgW.contains(t[0])) {
						ch = true;
						break;
					}
				} else {
					for (String Ts : t) {
						if (w.OrgW.contains(Ts)) {
							ch = true;
							break;
						}
					}
				}
			}
			return ch;
		}

		private boolean FindText(String its) {
			boolean ret = false;
			for (Word W : Words) {
				if (W.OrgW.contains(its)) {
					ret = true;
					break;
				}
			}
			return ret;
		}

		/**
		 * get relative y of line by using absoute y and page offset
		 */
		private float RelativeY() {
			// Screen y of the line's top, since offsetY is the page's (zero or negative) scroll
			// offset.
			return AbsoluteY + this.Container.offsetY;
		}

		/**
		 * get total letter count of line
		 */
		private int GetTotLetter() {
			int r = 0;
			for (Word w : Words)
				r += w.OrgW.length();
			return r;
		}

		/**
		 * get position of tochpoint
		 */
		private int GetPos(float xp, Vector<Lines> L) {
			// Counts the letters of all earlier lines, then the letters of the words whose right
			// edge lies right of xp. Example: 120 earlier letters and xp left of "ab" but right of
			// "cde" gives 122.
			int p = 0;
			for (Lines l : L) {
				if (l == this)
					break;
				p += l.GetTotLetter();
			}
			float x = getWidth() - paddings;
			if (LineType == 1) {
				x = (getWidth() - lw) / 2;
				x += lw;
			}
			for (int i = 0; i < Words.size(); i++) {
				if (x <= xp)
					break;

				x -= Words.elementAt(i).w + spc;
				p += Words.elementAt(i).OrgW.length();
			}
			return p;
		}

		/**
		 * return cordinate of position
		 */
		private float FindWordPos(int ps, int w) {
			// Walks from the right edge of width w less padding, ignoring centring, and returns
			// the right edge of the first word at which ps letters have been passed; 0 if ps is
			// past the line's letters.
			float x = w - paddings;
			int p = 0;
			for (int i = 0; i < Words.size(); i++) {
				if (p >= ps)
					return x;
				x -= Words.elementAt(i).w + spc;
				p += Words.elementAt(i).OrgW.length();
			}
			return 0;
		}
	}

	/**
	 * word class for manage each word in line
	 */
	class Word {
		/**
		 * W is the text drawn, which gains tatweels; OrgW is the word as read and is used for
		 * search, selection text and letter counts.
		 */
		String W, OrgW;
		float w, orgw;
		int linetype;
		float lastDrawnx = -1;

		private boolean Matched = false;
		public boolean Returend = false;
		Paint wordPaint;
		boolean Paybutton = false;

		int SubNum = 0;
		int Subid = 0;

		/**
		 * gived word
		 */
		public Word(String W, TextPaint Ppaint, int lt) {
			this.W = W;
			OrgW = W;
			linetype = lt;
			TextPaint paint = Ppaint;
			if (lt == 2)
				paint = PBold;
			wordPaint = paint;
			w = CustomResourceManager.getTextWidth(wordPaint, W);
			orgw = w;
			// The pay button token is drawn as a button as wide as its label plus a tenth of the
			// view width.
			if (W.equals("[*Par*]")) {
				Paybutton = true;
				orgw = GPainterManager.TextWidth(paint,
						getResources()
								.getString(R.string.payact));
				orgw += getWidth() / 10;
				w = orgw;
			} else if (W.contains("{|") && W.contains("|}")) {

				// A footnote marker such as "{|3=42|}" gives SubNum 3 and Subid 42; parseInt also
				// accepts the Arabic-Indic digits that SetupLines has already put into the text.
				String s = W.replace("{|", "");
				s = s.replace("|}", "");

				String[] R = s.split("=");
				SubNum = Integer.parseInt(R[0]);
				Subid = Integer.parseInt(R[1]);

				s = s.replace("=", "");

				// The marker's width is that of its digits without "=", less a fitted 20, and Draw
				// fills it with a numbered circle.
				w = CustomResourceManager.getTextWidth(wordPaint, s);
				w -= fitInt(20);

			}
		}

		/**
		 * check if a tatweel can be added after the letter
		 * 
		 */
		private boolean Tatweelable(char l) {
			// The code points in these ranges may be followed by a tatweel; the tatweel itself may
			// not, so stretching never starts after an inserted one.
			if (l == '\u0628')
				return true;
			if (l == Tatweel)
				return false;
			if ((l >= '\u062a' && l <= '\u062e') || (l >= '\u066e' && l <= '\u066f') || (l >= '\u0678' && l <= '\u0687'))
				return true;
			if ((l >= '\u069a' && l <= '\u06bf') || (l >= '\u06cc' && l <= '\u06ce') || (l >= '\u06d0' && l <= '\u06d1'))
				return true;
			if ((l >= '\u06fa' && l <= '\u06fc') || (l >= '\u0633' && l <= '\u0647'))
				return true;
			return false;
		}

		/**
		 * add tatweel to word if possible
		 * 
		 * @return count of added tatweels
		 */
		private int AddTatweel(int c) {
			int t = W.length();
			int n = 0;
			// Scans left to right and inserts one tatweel after each eligible letter whose next
			// character allows it, until c have been inserted; returns how many went in.
			for (int i = 0; i < t; i++) {
				char ch = W.charAt(i);
				if (Tatweelable(ch))
					if (NextTatweelable(i)) {
						c--;
						String P1 = W.substring(0, i + 1);
						String P2 = "";
						if (i <= W.length())
							P2 = W.substring(i + 1);

						W = P1 + Tatweel + P2;
						n++;
						if (c == 0)
							break;
					}
			}
			return n;
		}

		/**
		 * return can letter after paramitr letter be stretched or not, diacritics are skipped; spaces and punctuation
		 * or the end of the word return false
		 */
		private boolean NextTatweelable(int i) {
			if (i + 1 < W.length()) {
				char c = W.charAt(i + 1);
				if (c >= 8192 && c <= 8204)
					return false;
				switch (c) {
				case ' ':
				case '_':
				case 160:
				case 8239:
				case 8287:
				case 12288:
				case 6158:
				case 65279:
				case 5760:
				case 1567:
				case 1548:
				case 42:
				case 46:
				case 60:
				case 62:
				case 63:
				case 44:
				case 33:
				case 58:
				case 59:
				case 91:
				case 93:
				case 40:
				case 41:
				case 45:
				case 126:
					return false;
				default:
					if (c >= 1552 && c <= 1562) {
						return NextTatweelable(i + 1);
					} else if (c >= 1611 && c <= 1645) {
						return NextTatweelable(i + 1);
					} else if (c >= 1750 && c <= 1773) {
						return NextTatweelable(i + 1);
					} else
						return true;

				}
			} else
				return false;
		}

		private void Draw(Canvas cc, float x, float ry, float lineheight, TextPaint paint, boolean Matched) {

			if (Paybutton) {
				// The button is centred on the view, whatever x the line passes in.
				float l = (getWidth() - orgw) / 2;
				cc.drawRoundRect(new RectF(l, ry, getWidth() - l, ry + lineheight),
						15, 15, subPaint);
				float ww = GPainterManager.TextWidth(paint,
						getResources()
								.getString(R.string.payact));
				cc.drawText(
						getResources()
								.getString(R.string.payact),
								orgw + l - (orgw - ww) / 2, Cen(lineheight / 2, paint) + ry, paint);
				return;
			} else {
				// Phrase matches come from the Matched flag set by checkmatch, while word searches
				// test each word here, which also picks MatchedColor.
				if (Matched || (SearchMethod > 0 && MatchWord(OrgW))) {
					MatchBg.setColor(MatchedColor);
					cc.drawRect(x - w, ry, x, ry + lineheight, MatchBg);
				}
				// setupselect uses this right edge from the last draw to place the selection
				// around a pressed word.
				lastDrawnx = x;
				if (SubNum != 0) {
					// The marker under a finger is drawn as a smaller circle in the second colour.
					if (CurWord == this)
						cc.drawCircle(x - w / 2, lineheight / 2 + ry, lineheight / 3.6f, subPaint2);
					else
						cc.drawCircle(x - w / 2, lineheight / 2 + ry, lineheight / 3f, subPaint);

					cc.drawText(farsinum(SubNum), x - w / 2, Cen(lineheight / 2, subTextPaint) + ry, subTextPaint);
				} else
					cc.drawText(W, x, Cen(lineheight / 2, paint) + ry, paint);

			}
		}

		private void PerformClick() {
			// Only the pay button and footnote markers respond to a tap.
			if (Paybutton) {
				textdisplay.Pay(getContext(), CurrentPage.Pagenum, TextBookid, TextDisplayer.this);
			} else if (CurWord.SubNum != 0) {
				ShowSubtitles(CurrentPage.Pagenum, Subid);

			}
		}

		private void ReScale(float f) {
			// Drops any tatweels and re-measures at the current paint size, since the line will be
			// justified again; a subtitle marker is measured as the constructor measures it.
			W = OrgW;
			w = CustomResourceManager.getTextWidth(wordPaint, W);
			if (Subid != 0) {
				w = CustomResourceManager.getTextWidth(wordPaint, W.replace("{|", "").replace("|}", "").replace("=", "")) - fitInt(20);
			}
		}

		private String getText() {
			if (SubNum != 0) {
				// Side effect: each footnote in a selection appends its number and subtitle text
				// to ReservedText, which GetSelText adds after the selected text; the selection
				// itself shows "(3)" for footnote 3.
				ReservedText += SubNum + "-" + GetSubText(Subid) + "\r\n";
				return "(" + SubNum + ")";
			} else
				return OrgW;
		}
	}

	int LineinEachPage = 0;

	RectF knubRect = new RectF(fitInt(7), 0,
			fitInt(48), 10);

	Paint selectionPaint = new Paint();
	/**
	 * True while no finger is down; onDraw moves a page turn on by itself only then.
	 */
	boolean Upped = true;
	Paint Shadow = null;
	float MoveAccerelate = 7.5f;
	float moveSpeed = 1;

	int scrollPanelH = 0;
	boolean RunedSetup = false;
	public LinearLayout scrollPanel = null;
	int PagesDistnace = 0;

	public Page CurrentPage;
	int tick = 0;
	Paint MenuP = new Paint();
	Paint MenuP2 = new Paint();
	Paint MenuBg = new Paint();
	Paint MenuBg2 = new Paint();

	/**
	 * Set lazily to a fourteenth of the view width on the first frame, since the width is unknown
	 * during construction.
	 */
	float minspeed = 0;

	/**
	 * One page of the book: its text is fetched when it is created, its lines are built on the
	 * first draw, offsetY holds the vertical scroll (zero or negative), and the neighbours and a
	 * bitmap of the drawn page are cached.
	 */
	class Page {
		public Page(int pagenum) {
			Pagenum = pagenum;
			String text = dpv.GetPageText(Pagenum);
			// A null text makes the page unavailable; Pre and Next of a neighbour then return
			// null.
			if (text == null)
				Availabel = false;
			else {
				if (ShowTitles) {
					inTitle = dpv.GetPageTitle(Pagenum);
					if (inTitle == null) {
					}
				}
				// The added return makes the last word end a paragraph, so the last line is not
				// stretched.
				PageText = text + "\r";

			}
		}

		public float offsetY = 0;
		public int Pagenum;
		Page Npage = null;
		Page Ppage = null;
		public Vector<Lines> Lns = null;
		private String inTitle = null;
		public Bitmap PageBuffer;
		float speed = 0;
		float PendingScale = 0;

		public Page Pre() {
			// The neighbour is created once and cached even when it is unavailable, so the
			// provider is asked only once.
			if (Ppage == null)
				Ppage = (new Page(this.Pagenum - 1));
			return (Ppage.Availabel == false) ? null : Ppage;
		}

		public Page Next() {
			if (Npage == null)
				Npage = (new Page(this.Pagenum + 1));
			return (Npage.Availabel == false) ? null : Npage;
		}

		/**
		 * get full information of current page
		 */
		public String GetTitle() {
			return inTitle + "/" + farsinum(this.Pagenum);
		}

		/**
		 * get page view in bitmap
		 * 
		 * 
		 */
		public Bitmap GetPage() {
			// Setting speed to 0 keeps a cached page still while it is used in a page turn.
			if (PendingScale != 0) {
				ReSetLines(PendingScale);
				offsetY = 0;
				PendingScale = 0;
			}
			this.speed = 0;
			// The bitmap is drawn once and reused until SetOffset or ClearBuffer drops it.
			if (PageBuffer == null) {
				PageBuffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(PageBuffer);
				DrawPage(c);
			}
			return PageBuffer;
		}

		String PageText = null;
		boolean Availabel = true;
		boolean PendingReset = false;

		/**
		 * convert page text to words
		 * 
		 * @param Wd
		 *            width of current page width
		 */
		private void SetupLines(int Wd) {
			this.Lns = new Vector<Lines>();
			float wid = Wd - paddings * 2;
			String Txt = PageText;
			if (Txt != null) {
				PageText = null;
				// Each newline and return is made to be followed by exactly one space, so
				// splitting on spaces ends a word with the return that closes its line.
				Txt = Txt.replace("\n ", "\n");
				Txt = Txt.replace("\n", "\n ");
				Txt = Txt.replace("\r ", "\r");
				Txt = Txt.replace("\r", "\r ");
				// ASCII digits become the Arabic-Indic digits U+0660 to U+0669 before the text is
				// split.
				Txt = Txt.replace("0", "\u0660");
				Txt = Txt.replace("1", "\u0661");
				Txt = Txt.replace("2", "\u0662");
				Txt = Txt.replace("3", "\u0663");
				Txt = Txt.replace("4", "\u0664");
				Txt = Txt.replace("5", "\u0665");
				Txt = Txt.replace("6", "\u0666");
				Txt = Txt.replace("7", "\u0667");
				Txt = Txt.replace("8", "\u0668");
				Txt = Txt.replace("9", "\u0669");
				// Spaces around footnote markers make each marker a word of its own.
				Txt = Txt.replace("{|", " {|");
				Txt = Txt.replace("|}", "|} ");
				String[] Words = Txt.split(" ");
				float totw = 0;
				float purew = 0;
				// Ids start at 0, as in ReSetLines: NextLine and PreLine use lineid as an index.
				int lid = 0;
				Lines Cl = new Lines(lid, this);
				lid++;
				int curlinetype = 0;
				for (String w : Words) {
					String Wrd = w.trim();
					// Markers are not shown; they set the type of the current line and of lines
					// started after them, until the matching end marker.
					if (Wrd.equals("{*S*}")) {
						Cl.SetLineType(5);
						curlinetype = 5;
					} else if (Wrd.equals("{*E*}"))
						curlinetype = 0;
					else if (Wrd.equals("[align_center_start]")) {
						Cl.SetLineType(1);
						curlinetype = 1;

					} else if (Wrd.equals("[align_center_end]"))
						curlinetype = 0;
					else if (Wrd.equals("[bold_start]")) {
						Cl.SetLineType(2);
						curlinetype = 2;
					} else if (Wrd.equals("[bold_end]"))
						curlinetype = 0;
					else {
						Word WW = new Word(Wrd, textPaint, curlinetype);
						float W = WW.w;
						// Wraps before a word that would overflow; a single word wider than the
						// line stands alone on its own line, with no empty line before it.
						if (totw + W > wid && Cl.Words.size() > 0) {
							Lns.add(Cl);
							Cl = new Lines(lid, this);
							Cl.SetLineType(curlinetype);
							lid++;
							totw = 0;
							purew = 0;
						}
						totw += space + W;
						purew += W;
						Cl.Words.add(WW);
						// The untrimmed token still carries the return, so this word ends its
						// line; Returend lets ReSetLines keep the break when the page is wrapped
						// again.
						if (w.contains("\r")) {
							WW.Returend = true;
							Lns.add(Cl);
							Cl.hasret = true;
							Cl = new Lines(lid, this);
							Cl.SetLineType(curlinetype);
							lid++;
							totw = 0;
							purew = 0;
						}
					}
				}
				// The trailing line is kept only if it has words; it is marked as ending a
				// paragraph either way.
				if (Cl.Words.size() > 0)
					Lns.add(Cl);
				Cl.hasret = true;
			}
		}

		public void ClearBuffer() {
			PageBuffer = null;
		}

		/**
		 * change page offsety for move up and down if cant any page margin be shown be conversed *handle page bounderies*
		 * 
		 * @param y
		 *            Offset *can be any size*
		 */
		private void SetOffset(float y) {
			// A positive y moves the text up. After that the bottom may not rise above the view's
			// bottom, and then the top may not go below 0, so a page shorter than the view stays
			// at 0.
			offsetY -= y;
			// The content height counts both title bands, a twentieth of the view height as bottom
			// margin, and every line.
			float toth = TitleNameH + TitleNumH + getHeight() / 20;
			for (Lines L : Lns) {
				toth += L.lineheight;
			}
			// Example: view height 1000, content 1500 and offset -600 leave the bottom at 900, so
			// the offset becomes -500.
			if (getHeight() > offsetY + toth)
				offsetY = getHeight() - toth;
			if (offsetY > 0)
				offsetY = 0;
			PageBuffer = null;
		}

		/**
		 * set a speed for moving by y pixels per frame
		 */
		private void SetSpeed(float y) {
			// Negated to match SetOffset; DrawPage applies the speed each frame and divides it by
			// 1.5 until it is under 0.1.
			speed = -y;
		}

		/**
		 * find witch line in y posistion*in screen cordinates
		 */
		private Lines FindLine(float y) {
			// Uses screen y and counts from below the title bands; y over the titles, past the
			// last line or below the view gives null.
			float ry = offsetY + TitleNameH + TitleNumH;
			for (Lines L : Lns) {
				if (ry > getHeight())
					break;
				if (y > ry && y < ry + L.lineheight) {
					return L;
				}
				ry += L.lineheight;
			}
			return null;
		}

		/**
		 * find witch line in y posistion *ignore translation*
		 */
		private Lines FindLineAbsoulte(float y) {
			float ry = TitleNameH + TitleNumH;
			for (Lines L : Lns) {
				// Uses content y: a point above the first line gives the first line and one past
				// all lines gives the last.
				if (y < ry || (y > ry && y < ry + L.lineheight))
					return L;
				ry += L.lineheight;
			}
			return Lns.lastElement();
		}

		/**
		 * 
		 * complete reset lines at any type of scaling
		 */
		private void ReSetLines(float f) {
			speed = 0;
			Vector<Word> Wordofpage = new Vector<Word>();
			// The anchor is the first word of the first line whose bottom reaches the middle of
			// the view, so that word stays at mid-screen after wrapping.
			float y = offsetY + TitleNameH + TitleNumH;
			Word Centerword = null;
			for (Lines l : Lns) {
				y += l.lineheight;
				if (Centerword == null && y >= getHeight() / 2.0f)
					Centerword = l.Words.elementAt(0);

				for (Word w : l.Words) {
					// Every word drops its tatweels and is measured again, since the lines will be
					// justified again at the new width or size.
					w.ReScale(f);
					Wordofpage.add(w);
				}
			}

			this.Lns.clear();
			int lid = 0;
			Lines Cl = new Lines(lid, this);
			lid++;
			float totw = 0;
			int wid = getWidth() - paddings * 2;
			for (Word wr : Wordofpage) {
				if (wr == Centerword) {
					float lh = 0;
					for (Lines l : Lns) {
						lh += l.lineheight;
					}
					// Example: view height 1000 and 1800 of lines before the anchor give an offset
					// of 500 - 1800 = -1300.
					offsetY = getHeight() / 2 - lh;
				}

				int Linetype = 0;
				if (wr.linetype != 0) {
					Linetype = wr.linetype;
					Cl.SetLineType(wr.linetype);
				}
				float W = wr.w;
				// Same wrapping rule as SetupLines: a word that would overflow starts a new line
				// unless the line is empty.
				if (totw + W > wid && Cl.Words.size() > 0) {
					Lns.add(Cl);
					Cl = new Lines(lid, this);
					lid++;
					totw = 0;
				}
				Cl.Words.add(wr);
				Cl.SetLineType(Linetype);
				totw += space + W;
				// Paragraph breaks recorded in SetupLines survive wrapping again.
				if (wr.Returend) {
					Lns.add(Cl);

					Cl.hasret = true;
					Cl = new Lines(lid, this);

					lid++;
					totw = 0;
				}
			}
			if (offsetY > 0)
				offsetY = 0;

			if (Cl.Words.size() > 0)
				Lns.add(Cl);
			Cl.hasret = true;

		}

		/**
		 * get selected text based on startselect and endselect
		 * 
		 */
		public String GetSelText() {
			// Reset first because Word.getText appends each selected footnote to it.
			ReservedText = "";
			Lines S = FindLineAbsoulte(StartSelect.y);
			Lines E = FindLineAbsoulte(EndSelect.y);
			float sx = StartSelect.x;
			float ex = EndSelect.x;
			String Res = "";

			// Each selection point is in content coordinates; its line is found by y and its words
			// by x.
			if (S.lineid == E.lineid) {
				Res = S.GetText(Math.min(sx, ex), Math.max(sx, ex));
			} else
				for (Lines L : Lns) {
					// The start line takes the words from its left end up to the start x, the end
					// line those right of the end x, and the lines between are taken whole.
					if (L == S)
						Res = L.GetText(0, sx);
					else if (L == E)
						Res += L.GetText(ex, getWidth());
					else if (L.lineid > S.lineid && L.lineid < E.lineid)
						Res += L.GetText(0, getWidth());
				}

			// Any footnotes met in the selection are appended after the text, on their own lines.
			return ReservedText.equals("") ? Res.trim() : Res.trim() + "\r\n" + ReservedText.trim();
		}

		/**
		 * scroll to the first line containing the text
		 */
		private boolean FindFirst(String its) {
			// ry tracks each line's top within the content; a found line is moved to mid-screen,
			// and the offset is held at 0 near the top.
			float ry = 0;
			if (ShowTitles)
				ry += TitleNumH;
			if (ShowTitles)
				ry += TitleNameH;
			for (Lines L : Lns) {
				if (L.FindText(its)) {
					offsetY = (-ry) + getHeight() / 2;
					if (offsetY > 0)
						offsetY = 0;
					return true;
				}
				ry += L.lineheight;
			}
			GPainterManager.ShowMessage(getResources()
					.getString(R.string.Searhphrase2), getResources()
					.getString(R.string.search), getContext(), null);
			return false;
		}

		/**
		 * scroll to the next line below the visible area containing the text
		 */
		private void FindNext(String its) {
			float ry = 0, titlesH = 0;
			if (ShowTitles)
				titlesH += TitleNumH;
			if (ShowTitles)
				titlesH += TitleNameH;
			for (Lines L : Lns) {
				// Only lines after the first whose bottom lies below the visible area are
				// searched, so each call moves past what is on screen.
				if (ry > 0 && L.lineheight + ry > getHeight() - offsetY + titlesH)
					if (L.FindText(its)) {
						offsetY = (-ry) + getHeight() / 2;
						if (offsetY > 0)
							offsetY = 0;
						return;
					}
				ry += L.lineheight;
			}
			GPainterManager.ShowMessage(getResources()
					.getString(R.string.Searhphrase3), getResources()
					.getString(R.string.search), getContext(), null);
		}

		/**
		 * move by a third of a line up
		 */
		private void MoveUp() {
			// Scrolls a third of a line per call; onScroll calls these while a selection handle is
			// dragged near the top or bottom.
			SetOffset(deflineheight / 3);
		}

		/**
		 * move by a third of a line Down
		 */
		private void MoveDown() {
			SetOffset(-deflineheight / 3);
		}

		/**
		 * total height of titles and lines
		 */
		private float PageHeight() {
			float ry = 0;
			if (ShowTitles)
				ry += TitleNumH;
			if (ShowTitles)
				ry += TitleNameH;
			for (Lines L : Lns) {
				ry += L.lineheight;
			}
			return ry;
		}

		private void SelectAll() {
			// Starts at the top right and ends at the bottom left, the first and last positions in
			// right-to-left order; FindLineAbsoulte turns them into the first and last lines.
			StartSelect = new PointF(getWidth() - paddings, 0);
			EndSelect = new PointF(0, PageHeight());
		}

		private String GetCompleteTitle() {
			// A fixed literal prefix, then the book name, page title, a page label and the page
			// number, added in brackets after each saved note.
			return " \u0631\u0648\u0634 \u0633\u062e\u0646\u0631\u0627\u0646\u06cc \u062f\u06cc\u0646\u06cc  "
					+ DataManager.GetData(getContext()).GEtBookName(TextBookid)
					+ "/" + inTitle + "/" + getResources().getString(R.string.safhe) + " "
					+ farsinum(this.Pagenum);
		}

		/**
		 * letter positions of selection start and end
		 */
		public int[] GetSelPos() {
			Lines S = FindLineAbsoulte(StartSelect.y);
			Lines E = FindLineAbsoulte(EndSelect.y);
			float sx = StartSelect.x;
			float ex = EndSelect.x;
			// On one line GetPos gives more letters for a smaller x, so these may come back in
			// reverse order; SetSelPos swaps them back.
			if (S.lineid == E.lineid)
				return new int[] { S.GetPos(Math.min(sx, ex), Lns), S.GetPos(Math.max(sx, ex), Lns) };
			else
				return new int[] { S.GetPos(sx, Lns), E.GetPos(ex, Lns) };
		}

		/**
		 * select text between two letter positions
		 */
		void SetSelPos(int R1, int R2) {
			// Lays the page out at screen width without drawing so each line's AbsoluteY and word
			// widths are known before positions become points.
			layoutWidth = CustomResourceManager.Getw(getContext());
			DrawPage(null);
			int t = R1;
			if (R2 < R1) {
				R1 = R2;
				R2 = t;
			}
			StartSelect = null;
			int p = 0;
			for (Lines L : Lns) {
				int l = L.GetTotLetter();
				// A start p means the first letter of line L and an end p + l its last letter.
				if (R1 >= p && R1 < p + l)
					StartSelect = new PointF(L.FindWordPos(R1 - p, CustomResourceManager.Getw(getContext())),
							L.AbsoluteY + L.lineheight / 2);
				if (R2 > p && R2 <= p + l)
					EndSelect = new PointF(L.FindWordPos(R2 - p, CustomResourceManager.Getw(getContext())),
							L.AbsoluteY + L.lineheight / 2);
				p += l;
			}
			// Selection mode is entered only if both ends fell on lines; otherwise both points are
			// cleared.
			if (StartSelect != null) {
				if (EndSelect == null)
					StartSelect = null;
				else {
					SelectNote = true;
					scrollbar.setVisibility(View.GONE);
					Selecticon(2);
				}
			} else {
				StartSelect = null;
				EndSelect = null;
			}
		}

		public void DrawPage(Canvas c) {
			// Lines are built on the first draw; a layout pass without a canvas uses the screen
			// width.
			if (Lns == null) {
				if (c == null)
					SetupLines(CustomResourceManager.Getw(getContext()));
				else
					SetupLines(getWidth());
			}

			if (textPaint != null) {
				if (speed != 0) {
					SetOffset(speed);
					speed /= 1.5f;
					if (Math.abs(speed) < 0.1f)
						speed = 0;
				}

				if (c != null) {
					if (Paper != null) {

						// When the screen is wider than tall the paper image is rotated a quarter
						// turn about the top-right corner.
						if (CustomResourceManager.Getw(getContext()) > CustomResourceManager
								.Geth(getContext())) {
							c.save();
							c.rotate(90, getWidth(), 0);
							c.drawBitmap(Paper, getWidth(), 0, null);
							c.restore();
						} else
							c.drawBitmap(Paper, 0, 0, null);
					} else
						c.drawColor(-591111);
				}

				// ry is the line's screen y and AbsoluteY its content y; both start below the
				// title bands when titles are shown.
				float ry = offsetY, AbsoluteY = 0;
				if (ShowTitles) {
					ry += TitleNumH;
					AbsoluteY += TitleNumH;
				}
				if (ShowTitles) {
					ry += TitleNameH;
					AbsoluteY += TitleNameH;
				}
				boolean hasstartsel = false;
				PointF Startselp = null;
				boolean hasendsel = false;
				PointF Endselp = null;
				for (Lines L : Lns) {
					L.AbsoluteY = AbsoluteY;
					// Lines below the view are skipped only when drawing, so a pass without a
					// canvas sets AbsoluteY and justifies every line.
					if (ry > getHeight())
						if (c != null)
							break;

					boolean Startsel = false;
					if (StartSelect != null)
						if (AbsoluteY <= StartSelect.y && (L.lineheight + AbsoluteY > StartSelect.y)) {
							Startsel = true;

						} else
							Startsel = false;
					boolean Endsel = false;
					if (EndSelect != null)
						if (AbsoluteY <= EndSelect.y && (L.lineheight + AbsoluteY >= EndSelect.y)) {
							Endsel = true;

						} else
							Endsel = false;

					if (c != null) {
						// Shading follows right-to-left order: a start line is shaded from its
						// left end to the start x, an end line from the end x to the right edge,
						// and lines between from the text's left end.
						if (Startsel && Endsel) {
							c.drawRect(EndSelect.x, ry, StartSelect.x, ry + L.lineheight, SelPn);
						} else if (Startsel) {
							c.drawRect(0, ry, StartSelect.x, ry + L.lineheight, SelPn);
						} else if (Endsel) {
							c.drawRect(EndSelect.x, ry, getWidth(), ry + L.lineheight, SelPn);
						} else if (StartSelect != null && AbsoluteY > StartSelect.y && AbsoluteY < EndSelect.y) {
							float lx = L.Calc(textPaint);
							c.drawRect(lx, ry, getWidth(), ry + L.lineheight, SelPn);
						}
					}

					if (!(L.lineheight + ry < 0))
						L.Draw(c, ry, textPaint);
					if (Startsel) {
						hasstartsel = true;
						Startselp = new PointF(StartSelect.x, L.lineheight + ry);
					}
					if (Endsel) {
						hasendsel = true;
						// The end handle is drawn left of the end point by its own width; both
						// handles hang below the line's bottom, where onDown checks for them.
						Endselp = new PointF(EndSelect.x - SelLeft.getWidth(), L.lineheight + ry);
					}

					ry += L.lineheight;
					AbsoluteY += L.lineheight;

				}
				if (c != null) {
					if (hasstartsel) {
						c.drawBitmap(SelLeft, Startselp.x, Startselp.y, null);
					}
					if (hasendsel) {
						c.drawBitmap(SelRight, Endselp.x, Endselp.y, null);
					}
				}
				if (ShowTitles) {
					if (c == null)
						return;
					// The title band scrolls at a fifth of the text's speed and is drawn before
					// the number strip, which covers it at the top.
					float ty = offsetY / 5 + TitleNumH;
					c.drawRect(0, ty, getWidth(), ty
							+ TitleNameH, TitBg);
					c.drawLine(0, ty + TitleNameH, getWidth(), ty + TitleNameH, TitDel1);

					TitTextName.setTextSize(NormalTitleH);
					if (inTitle == null)
						inTitle = "";
					GPainterManager.ShrinkToFitFont(TitTextName, getWidth(), inTitle);
					c.drawText(inTitle, getWidth() / 2,
							CustomResourceManager.Cen(TitTextName, TitleNameH) + ty, TitTextName);

					c.drawRect(0, 0, getWidth(), TitleNumH, TitBg);
					c.drawLine(0, 0, getWidth(), 0, TitDel2);
					c.drawLine(0, TitleNumH, getWidth(), TitleNumH, TitDel1);

					c.drawText(farsinum(this.Pagenum) + "", getWidth() / 2, CustomResourceManager.Cen(TitTextNum, TitleNumH), TitTextNum);
					int pgs = getWidth() / 10;
					// Next to the page number, the next page's number is drawn at the left tenth
					// and the previous page's number right-aligned a tenth from the right edge.
					c.drawText(farsinum(this.Pagenum + 1) + "", pgs,
							CustomResourceManager.Cen(TitTextNum2, TitleNumH), TitTextNum2);

					String TT = farsinum(this.Pagenum - 1) + "";
					c.drawText(TT, getWidth() - GPainterManager.TextWidth(TitTextNum2, TT) - pgs, CustomResourceManager.Cen(TitTextNum2, TitleNumH), TitTextNum2);
				}

			}
		}
	}

	/**
	 * animates the side panels and page movement, then draws the current page
	 */
	@Override
	protected void onDraw(Canvas c) {

		c.drawColor(-591111);

		if (subdir == 1) {
			DisableText = true;
			// The panel eases in by 1/2.5 of the remaining distance each frame, 0, 40, 64, 78.4
			// and so on, and snaps to 100 once past 99.
			SubPercent += (100 - SubPercent) / 2.5f;
			if (SubPercent > 99) {
				SubPercent = 100;
				subdir = 2;
			}
			// The panel's x runs from -width/2 (hidden) to 0 (fully shown).
			float W = getWidth() / 2;
			W *= SubPercent / 100;
			W -= getWidth() / 2;
			AbsoluteLayout.LayoutParams L = (AbsoluteLayout.LayoutParams) SubLayout.getLayoutParams();
			L.x = (int) W;
			SubLayout.setLayoutParams(L);
		} else if (subdir == 3) {
			// The panel eases out by 1/2.5 of its current value each frame; under 1 it is removed,
			// and text input returns only if the menu is closed as well.
			SubPercent -= SubPercent / 2.5f;
			if (SubPercent < 1) {
				SubPercent = 0;
				if (menuedir == 0) {
					DisableText = false;
					if (scrollbar != null)
						scrollbar.setVisibility(View.VISIBLE);
				}

				subdir = 0;
				removeView(SubLayout);
			}
			float W = getWidth() / 2;
			W *= SubPercent / 100;
			W -= getWidth() / 2;
			AbsoluteLayout.LayoutParams L = (AbsoluteLayout.LayoutParams) SubLayout.getLayoutParams();
			L.x = (int) W;
			SubLayout.setLayoutParams(L);
		}

		if (menuedir == 1) {
			DisableText = true;

			menupercent += (100 - menupercent) / 2.5f;
			if (menupercent > 99) {
				menupercent = 100;
				menuedir = 2;
			}

			float W = getWidth() / 2;
			W *= menupercent / 100;
			// The menu's x runs from the full width (hidden) to width/2.
			W = getWidth() - W;
			AbsoluteLayout.LayoutParams L = (AbsoluteLayout.LayoutParams) menuLayout.getLayoutParams();
			L.x = (int) W;
			menuLayout.setLayoutParams(L);
		} else if (menuedir == 3) {
			menupercent -= menupercent / 2.5f;
			if (menupercent < 1) {
				menupercent = 0;
				if (subdir == 0) {
					DisableText = false;
					if (scrollbar != null)
						scrollbar.setVisibility(View.VISIBLE);
				}
				menuedir = 0;
				removeView(menuLayout);
			}

			float W = getWidth() / 2;
			W *= menupercent / 100;
			W = getWidth() - W;
			AbsoluteLayout.LayoutParams L = (AbsoluteLayout.LayoutParams) menuLayout.getLayoutParams();
			L.x = (int) W;
			menuLayout.setLayoutParams(L);
		}
		if (textPaint == null)
			return;

		if (minspeed == 0)
			minspeed = getWidth() / 14.0f;

		tick++;
		// Every 101 frames the current page and book are saved as the last read position.
		if (tick > 100) {
			tick = 0;
			if (CurrentPage != null)
				if (TextBookid != 0) {
					DataManager.GetData(getContext()).setVal(DataManager.Setting_LastAccessPage,
							CurrentPage.Pagenum + "");
					DataManager.GetData(getContext()).setVal(DataManager.Setting_LastAccessBook,
							TextBookid + "");
				}
		}

		if (Movement > 0) {
			if (Upped) {
				// After the finger lifts, a turn past a fifth of the width goes on to the full
				// width and a shorter one falls back to 0, moving at least minspeed per frame.
				// Example with width 1400: minspeed is 100, Movement 400 steps by 1000 / 3.5 to
				// about 686, and Movement 200 steps back by 100.
				if (Movement > getWidth() / 5) {

					float d = (getWidth() - Movement) / 3.5f;
					if (d < minspeed)
						d = minspeed;
					Movement += d;
					if (Movement >= getWidth())
						Movement = getWidth();
				} else {
					float d = Movement / 3.5f;
					if (d < minspeed)
						d = minspeed;
					Movement -= d;
					if (Movement <= 0)
						Movement = 0;
				}
			}
			// Without a next page the turn is dropped and this frame draws nothing more.
			if (CurrentPage.Next() == null) {

				Movement = 0;
				return;
			}
			// At the full width the neighbour becomes the current page; clearing both bitmaps
			// makes them redraw at their own offsets, and the scrollbar and saved position follow.
			if (Movement >= getWidth()) {
				CurrentPage.ClearBuffer();
				CurrentPage = CurrentPage.Next();
				if (scrollbar != null)
					scrollbar.setProgress(CurrentPage.Pagenum);
				SavePos();
				CurrentPage.ClearBuffer();
				Movement = 0;
			} else if (MovementMethod.equals("0")) {
				DrawMovement(c, 1, true);
			} else if (MovementMethod.equals("1")) {
				DrawMovement(c, 2, true);
			} else {
				DrawMovement(c, 3, true);

			}
		} else if (Movement < 0) {

			if (Upped) {
				// The mirror case for turning back to the previous page, with Movement between
				// -width and 0.
				if (-Movement > getWidth() / 5) {
					float d = (getWidth() + Movement) / 3.5f;
					if (d < minspeed)
						d = minspeed;
					Movement -= d;
					if (Movement < -getWidth())
						Movement = -getWidth();
				} else {
					float d = Movement / 3.5f;
					if (d > -minspeed)
						d = -minspeed;
					Movement -= d;
					if (Movement <= 0)
						Movement = 0;
				}
			}
			if (CurrentPage.Pre() == null) {

				Movement = 0;
				return;
			}
			if (Movement <= -getWidth()) {
				CurrentPage.ClearBuffer();
				CurrentPage = CurrentPage.Pre();
				if (scrollbar != null)
					scrollbar.setProgress(CurrentPage.Pagenum);
				SavePos();
				CurrentPage.ClearBuffer();
				Movement = 0;
			} else if (MovementMethod.equals("0")) {
				DrawMovement(c, 1, false);
			} else if (MovementMethod.equals("1")) {
				DrawMovement(c, 2, false);
			} else {
				DrawMovement(c, 3, false);
			}
		}

		if (Movement == 0) {
			if (CurrentPage == null) {
				return;
			}
			CurrentPage.DrawPage(c);

		}

		if (SplitedCenter != null) {
			if (centertimeout > 0) {
				// The bubble's height is its line count times the line height plus padding above
				// and below, and it sits a fitted 20 above the scrollbar.
				float lh = SplitedCenter.length * Cenetrlineheight;
				lh += centerpaddings * 2;
				float cw = 8.0f * (getWidth() / 10.0f);
				float l = (getWidth() - cw) / 2;
				float t = (getHeight() - scrollbar.getHeight() - lh) - fitInt(20);
				c.drawRoundRect(new RectF(l, t, l + cw, t + lh),
						centerpaddings, centerpaddings, CenterBg);
				centertimeout--;
				GPainterManager.DrawTextCenter(c, l + centerpaddings, t + centerpaddings,
						cw - centerpaddings * 2, lh - centerpaddings * 2, SplitedCenter, CenterFont);
			}
		}
		super.onDraw(c);
	}

	/**
	 * if an word pressed allow to select words and lines
	 */
	@Override
	public void onLongPress(MotionEvent me) {
		// A long press during a pinch or with a panel open does nothing, and a locked displayer
		// never enters selection.
		if (!DisableText && !scaling) {
			if (!Locked)
				if (!SelectNote) {
					SelectNote = true;
					Selecticon(2);
					if (scrollbar != null)
						scrollbar.Visible = false;
					setupselect(me.getX(), me.getY());
				}

			super.onLongPress(me);
		}
	}

	private void setupselect(float x, float y) {
		// A press outside every line falls back to the last line, and one between words falls back
		// to that line's last word.
		Lines L = CurrentPage.FindLine(y);
		if (L == null)
			L = CurrentPage.Lns.lastElement();
		Word W = L.FindWord(x);
		if (W == null)
			W = L.Words.lastElement();
		// The selection starts as the pressed word, from its right edge to its left edge, both
		// points at the middle of the line in content coordinates.
		StartSelect = new PointF(W.lastDrawnx, L.AbsoluteY + L.lineheight / 2);
		EndSelect = (new PointF(W.lastDrawnx - W.w, L.AbsoluteY + L.lineheight / 2));
	}

	@Override
	public boolean onScroll(MotionEvent o, MotionEvent n, float x, float y) {

		if (!DisableText) {
			if (SelectNote) {
				// Any drag cancels the tap that onUp would use to move a selection point.
				SelnoteClicked = false;
				// Drags the grabbed handle, snapped to the middle of the line under the finger; a
				// finger outside any line leaves it where it is.
				if (CurSelectedKnub == 0) {
					Lines L = CurrentPage.FindLine(n.getY());
					if (L != null) {
						StartSelect.x = n.getX();
						StartSelect.y = L.AbsoluteY + L.lineheight / 2;
					}
				} else if (CurSelectedKnub == 1) {
					Lines L = CurrentPage.FindLine(n.getY());
					if (L != null) {
						EndSelect.x = n.getX();
						EndSelect.y = L.AbsoluteY + L.lineheight / 2;
					}
				}
				OrderSelection();
				if (CurSelectedKnub != -1) {
					// A handle dragged into the top tenth or the bottom fifth of the view scrolls
					// the page by a third of a line.
					if (n.getY() < getHeight() / 10) {
						if (y > 0)
							CurrentPage.MoveDown();
					} else if (n.getY() > ((getHeight() * 8) / 10)) {
						if (y < 0)
							CurrentPage.MoveUp();
					}
					return true;
				}
			}

			// A drag counts as vertical when it is more than a third as tall as it is wide and no
			// page turn is running; otherwise it turns pages.
			if (Movement == 0 && Math.abs(y) * 3 > Math.abs(x)) {
				if (CurrentPage != null)
					CurrentPage.SetOffset(y);
			} else if (!SelectNote) {
				if ((CurrentPage.Next() != null || CurrentPage.Pre() != null)) {
					// Example: a drag with x = -10 adds 16.5 to Movement, toward the next page; a
					// direction with no page is held at 0.
					Movement -= x * 1.65f;
					if (Movement > 0 && CurrentPage.Next() == null)
						Movement = 0;
					if (Movement < 0 && CurrentPage.Pre() == null)
						Movement = 0;
				}
			}
		}

		return true;
	}

	@Override
	public boolean onFling(MotionEvent me, MotionEvent me1, float x, float y) {
		if (!DisableText)
			if (SelectNote) {
				SelnoteClicked = false;
				return true;
			} else if ((CurrentPage.Next() != null || CurrentPage.Pre() != null)) {
				if (Movement == 0) {
					// A vertical fling sets a scroll speed of a seventh of its y velocity, which
					// then decays in DrawPage; a horizontal fling goes to the base class.
					if (Math.abs(y) > Math.abs(x)) {
						Movement = 0;
						if (CurrentPage != null)
							CurrentPage.SetSpeed(y / 7);
					} else
						return super.onFling(me, me1, x, y);
				}
			}
		return true;
	}

	@Override
	protected void destroy() {
		super.destroy();

		// With textPaint null, onDraw and DrawPage draw nothing from here on.
		textPaint = null;
		bgPaint = null;
		Paper = null;
		Shadow = null;
		CurrentPage = null;
		CurWord = null;
	}

	@Override
	public boolean onDown(MotionEvent me) {
		// While a panel is open, any touch starts closing every open panel and reaches nothing
		// else.
		if (DisableText) {
			if (menuedir != 0)
				menuedir = 3;
			if (subdir != 0)
				subdir = 3;
		} else {
			Lines l = CurrentPage.FindLine(me.getY());
			if (SelectNote) {
				Lines sl = CurrentPage.FindLineAbsoulte(StartSelect.y);
				Lines el = CurrentPage.FindLineAbsoulte(EndSelect.y);
				CurSelectedKnub = -1;
				// A handle is grabbed when the touch is within one handle width of its x and one
				// handle height of its line's bottom, where the handle is drawn.
				if (Math.abs(me.getX() - StartSelect.x) < SelLeft.getWidth())
					if (Math.abs(me.getY() - sl.RelativeY() - sl.lineheight) < SelLeft.getHeight()) {
						CurSelectedKnub = 0;
					} else
						CurSelectedKnub = -1;
				if (CurSelectedKnub == -1 && Math.abs(me.getX() - EndSelect.x) < SelLeft.getWidth())
					if (Math.abs(me.getY() - el.RelativeY() - el.lineheight) < SelLeft.getHeight()) {
						CurSelectedKnub = 1;
					} else
						CurSelectedKnub = -1;
				if (CurSelectedKnub == -1) {
					// A touch away from both handles is a possible tap; onUp then moves the nearer
					// end of the selection to it.
					SelnoteClicked = true;
					CurSelectedKnub = -1;
				}
			} else {
				if (!Locked)
					if (l != null)
						CurWord = l.FindWord(me.getX());
				// Holding the page stops any page-turn animation until onUp sets this back.
				Upped = false;
				return super.onDown(me);
			}
			return true;
		}
		return true;
	}

	@Override
	public boolean onUp(MotionEvent me) {
		if (!DisableText) {
			CurrentPage.FindLine(me.getY());
			if (SelectNote) {
				CurSelectedKnub = -1;
				if (SelnoteClicked && CurrentPage.FindLine(me.getY()) != null) {
					Lines L = CurrentPage.FindLine(me.getY());
					// A tap on or after the start in reading order moves the end point; a tap
					// before it moves the start.
					if (!(L.AbsoluteY < StartSelect.y || (L.AbsoluteY == StartSelect.y && me.getX() > StartSelect.x))) {
						EndSelect = new PointF(me.getX(), L.AbsoluteY + L.lineheight / 2);
					} else
						StartSelect = new PointF(me.getX(), L.AbsoluteY + L.lineheight / 2);
					OrderSelection();

				}
			} else {
				Upped = true;
				// The word pressed in onDown receives the tap even if the finger moved, unless a
				// drag or fling took over.
				if (CurWord != null)
					CurWord.PerformClick();
				CurWord = null;
				return super.onUp(me);
			}
			return true;
		}
		return true;
	}

	@Override
	public void onCancel() {
		if (!DisableText)
			if (!DisableText) {
				curmenu = -1;
				SelnoteClicked = false;
			}
	}

	float scaleTextSize = 0;
	float SavedScale = 1;
	boolean scaling;

	/**
	 * applies the collected scale once it passes 0.8 or 1.2
	 * 
	 * @return true while the text size is left unchanged
	 */
	private boolean ScaleText(float f) {
		// Pinch factors are multiplied together and applied only once the product reaches 0.8 or
		// 1.2. Example: 1.05 * 1.1 * 1.05 = 1.21 is applied at once and the product is reset to 1.
		SavedScale *= f;
		if (SavedScale < 1) {
			if (SavedScale <= 0.8f) {
				f = SavedScale;
				SavedScale = 1;
			} else
				return true;
		} else if (SavedScale > 1) {
			if (SavedScale >= 1.2f) {
				f = SavedScale;
				SavedScale = 1;
			} else
				return true;
		}

		float ts = textPaint.getTextSize();
		float orgts = ts;
		ts *= f;

		// The size is held between a fifth and five times the sample size; a ratio of exactly 1
		// means the limit was already reached, and nothing changes.
		if (ts < CustomResourceManager.SampleTextSize / 5.0f)
			ts = CustomResourceManager.SampleTextSize / 5.0f;
		else if (ts > CustomResourceManager.SampleTextSize * 5.0f)
			ts = CustomResourceManager.SampleTextSize * 5.0f;

		float ratio = ts / orgts;
		if (ratio == 1)
			return true;

		// Title and subtitle sizes scale by the same ratio, the bold size follows the text size,
		// and the new size is saved as the setting.
		PTit.setTextSize(PTit.getTextSize() * ratio);
		PSub.setTextSize(PSub.getTextSize() * ratio);
		textPaint.setTextSize(ts);
		PBold.setTextSize(textPaint.getTextSize());
		DataManager.GetData(getContext()).setVal(DataManager.Setting_FontSize, ts + "");
		deflineheight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
		deflineheightTile = PTit.getFontMetrics().bottom - PTit.getFontMetrics().top;
		deflineheightBold = PBold.getFontMetrics().bottom - PBold.getFontMetrics().top;

		FontSize = textPaint.getTextSize();
		// The current page is rewrapped now; neighbours are dropped so they rebuild at the new
		// size.
		CurrentPage.ReSetLines(ratio);
		CurrentPage.Npage = null;
		CurrentPage.Ppage = null;
		space = CustomResourceManager.getTextWidth(textPaint, "A A") - CustomResourceManager.getTextWidth(textPaint, "A") * 2;
		subTextPaint.setTextSize(textPaint.getTextSize() * 0.7f);
		return false;
	}

	private void showsearchdialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		final EditText input = new EditText(getContext());
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		builder.setView(input);
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				intextsearch = input.getText().toString();
				if (!CurrentPage.FindFirst(intextsearch)) {
					intextsearch = null;
					Selecticon(0);
				} else
					Selecticon(1);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				intextsearch = null;
				dialog.cancel();
			}
		});
		builder.setTitle(getResources().getString(R.string.Searhphrase));
		builder.show();
	}

	boolean Back() {

		// Returns true when the back press only closes open panels; otherwise it saves the reading
		// position and returns false.
		if (DisableText) {
			if (subdir != 0)
				subdir = 3;
			if (menuedir != 0)
				menuedir = 3;
			return true;
		} else {
			SavePos();

			return false;
		}
	}

	private void SavePos() {
		// Nothing is saved for a displayer without a book id, such as the subtitle panel.
		if (TextBookid != 0) {
			if (CurrentPage != null) {
				DataManager.GetData(getContext()).setVal(DataManager.Setting_LastAccessPage,
						CurrentPage.Pagenum + "");
				DataManager.GetData(getContext()).setVal(DataManager.Setting_LastAccessBook,
						TextBookid + "");

			}
		}
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector sgd) {
		if (!DisableText)
			if (!Locked)
				if (!SelectNote) {
					scaling = true;
					scaleTextSize = textPaint.getTextSize();
					SavedScale = 1;
					return true;
				}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector sgd) {
		if (DisableText || Locked || SelectNote)
			return true;

		// The base class gets the scale event only when the text size actually changed.
		if (!ScaleText(sgd.getScaleFactor())) {
			return super.onScale(sgd);
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector sgd) {
		if (!DisableText)
			if (!Locked)
				if (!SelectNote) {
					scaling = false;
					CurrentPage.Npage = null;
					CurrentPage.Ppage = null;
					SavedScale = 1;
					super.onScaleEnd(sgd);
				}
	}

	/**
	 * baseline that vertically centers text of the paint on f
	 */
	protected float Cen(float f, Paint p) {
		FontMetrics fm = p.getFontMetrics();
		// Gives the baseline that centres the font's glyph box on f: top -30 and bottom 10 give f
		// + 10.
		return f - (fm.bottom + fm.top) / 2;
	}

	/**
	 * check if a word is in searchset go fastar if search mathod is not 0
	 */
	public boolean MatchWord(String W) {
		if (SearchSet == null)
			return false;

		// Phrase search compares the whole word with the first term and uses the first colour;
		// other methods take the first term the word contains.
		if (SearchMethod == 0)
			if (W.equals(SearchSet[0])) {
				MatchedColor = ColorSet[0];
				return true;
			} else
				return false;
		int I1 = 0;
		for (String w : SearchSet) {
			if (W.contains(w)) {
				// The colour index wraps around: the term at index 7 with 6 colours gets colour 1.
				if (I1 >= ColorSet.length)
					I1 = I1 % ColorSet.length;
				MatchedColor = ColorSet[I1];
				return true;
			}
			I1++;
		}
		return false;
	}

	private int GetH() {
		return CustomResourceManager.Geth(getContext());
	}

	private int GetW() {
		return CustomResourceManager.Getw(getContext());
	}

	/**
	 * Positive while turning to the next page and negative toward the previous one, with a size of
	 * at most the view width.
	 */
	float Movement = 0;// Page offset;

	float deflineheightBold;

	boolean DisableText = false;

	float deflineheightTile = 0;

	int TitleNameH;

	int TitleNumH;

	Bitmap Roll;

	float NormalTitleH;

	Paint TitDel1 = new Paint(), TitDel2 = new Paint(), TitBg = new Paint(), TitTextNum = new Paint(), TitTextNum2 = new Paint(), TitTextName = new Paint();

	int CurSelectedKnub = -1;
	PointF StartSelect = null, EndSelect = null;
	boolean SelnoteClicked = false;

	boolean Scrolladed = false;

	private String farsinum(int a) {
		String bas = "" + a;
		// Replaces each ASCII digit with the matching Arabic-Indic digit U+0660 to U+0669, so 12
		// becomes U+0661 U+0662.
		String t = "\u0660\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669";
		bas = bas.replace("0", "" + t.charAt(0));
		bas = bas.replace("1", "" + t.charAt(1));
		bas = bas.replace("2", "" + t.charAt(2));
		bas = bas.replace("3", "" + t.charAt(3));
		bas = bas.replace("4", "" + t.charAt(4));
		bas = bas.replace("5", "" + t.charAt(5));
		bas = bas.replace("6", "" + t.charAt(6));
		bas = bas.replace("7", "" + t.charAt(7));
		bas = bas.replace("8", "" + t.charAt(8));
		bas = bas.replace("9", "" + t.charAt(9));
		return bas;
	}

	boolean SelectNote = false;

	Bitmap[] Iconset = null;

	@Override
	void TitleClicked(MotionEvent me) {
		if (Iconset == null)
			return;

		int i = 0, l = 0;
		for (Bitmap icon : Iconset) {
			if (selectedicon == i) {
				iconPaint.setAlpha(255);
			} else
				iconPaint.setAlpha(120);
			i++;

			// Right-aligned icons sit in a block at the right edge; otherwise they run from the
			// left, with the last one moved to the right edge when iconlastright is set.
			if (iconsRightAligned) {
				int w = Iconset.length * icon.getWidth();
				l = getWidth() - w;
				l += icon.getWidth() * i;
			} else {
				if (iconlastright && i == Iconset.length)
					l = getWidth() - icon.getWidth();
				l += icon.getWidth();
			}

			// l is the right edge of the icon just placed, so the touch picks that icon if x falls
			// in its span.
			if (me.getX() > l - icon.getWidth() && me.getX() < l) {
				selectedicon = i - 1;
				break;
			}
		}
	}

	@Override
	void TitleCancelled(MotionEvent me) {
		selectedicon = -1;
	}

	/**
	 * draws the toolbar icons
	 */
	@Override
	public void DrawTitle(Canvas c) {

		if (DisableText)
			return;
		if (Iconset == null)
			return;

		int i = 0, l = 0;
		for (Bitmap icon : Iconset) {
			if (selectedicon == i) {
				// The icon under the finger is drawn dimmed.
				iconPaint.setAlpha(120);
			} else
				iconPaint.setAlpha(255);
			i++;

			if (iconsRightAligned) {
				int w = Iconset.length * icon.getWidth();
				l = getWidth() - w;
				l += (i - 1) * icon.getWidth();
				c.drawBitmap(icon, l, 0, iconPaint);
			} else {
				if (iconlastright && i == Iconset.length)
					l = getWidth() - icon.getWidth();
				c.drawBitmap(icon, l, 0, iconPaint);
				l += icon.getWidth();
			}

		}

	}

	boolean iconlastright = false;
	boolean iconsRightAligned = false;

	private void Selecticon(int i) {
		Iconset = null;
		iconsRightAligned = false;
		// Set 0 is the normal toolbar (zoom in, zoom out, menu), 1 the in-text search bar (next,
		// cancel) and 2 the selection bar (note, save, share, copy, select all, cancel), as
		// TitleReleased reads them.
		if (i == 0) {
			Iconset = new Bitmap[3];
			Iconset[0] = CustomResourceManager.GetFitImage(getContext(), "incip.png");
			Iconset[1] = CustomResourceManager.GetFitImage(getContext(), "decip.png");
			Iconset[2] = CustomResourceManager.GetFitImage(getContext(), "topmenu.png");
			iconlastright = true;
			iconsRightAligned = true;
		} else if (i == 1) {
			Iconset = new Bitmap[2];
			Iconset[0] = CustomResourceManager.GetFitImage(getContext(), "nextip.png");
			Iconset[1] = CustomResourceManager.GetFitImage(getContext(), "cancelip.png");
			iconlastright = true;
		} else if (i == 2) {
			Iconset = new Bitmap[6];
			Iconset[0] = CustomResourceManager.GetFitImage(getContext(), "addnoteip.png");
			Iconset[1] = CustomResourceManager.GetFitImage(getContext(), "saveip.png");
			Iconset[2] = CustomResourceManager.GetFitImage(getContext(), "socialip.png");
			Iconset[3] = CustomResourceManager.GetFitImage(getContext(), "clipboardip.png");
			Iconset[4] = CustomResourceManager.GetFitImage(getContext(), "selallip.png");
			Iconset[5] = CustomResourceManager.GetFitImage(getContext(), "cancelip.png");
			iconlastright = true;
		} else if (i == 3) {
			Iconset = new Bitmap[1];
			Iconset[0] = CustomResourceManager.GetFitImage(getContext(), "topmenu.png");
			iconlastright = true;
		}
	}

	int selectedicon = -1;
	Paint iconPaint = new Paint();

	@Override
	void TitleReleased(MotionEvent me) {
		if (DisableText)
			return;
		if (Iconset == null)
			return;

		// In-text search mode: the first icon finds the next match further down and any other icon
		// ends the search.
		if (intextsearch != null) {
			if (selectedicon == 0) {
				CurrentPage.FindNext(intextsearch);
			} else {
				intextsearch = null;
				Selecticon(0);
			}
			selectedicon = -1;
		} else if (SelectNote) {
			if (selectedicon == 0) {

				// A note is added to the saved notes, after a dashed separator when notes already
				// exist, followed by the page's full title in brackets.
				String Pre = DataManager.GetData(getContext()).getVal(DataManager.Setting_Notes);
				if (Pre == null)
					Pre = "";
				if (!Pre.equals("")) {
					Pre += "\r\n-----------\r\n";
				}
				Pre += CurrentPage.GetSelText() + "\r\n(" + CurrentPage.GetCompleteTitle() + ")";
				DataManager.GetData(getContext()).setVal(DataManager.Setting_Notes, Pre.trim());
				SelectNote = false;
				if (scrollbar != null)
					scrollbar.Visible = true;
				Toast.makeText(getContext(), getResources()
						.getString(R.string.added), 1500).show();

			} else if (selectedicon == 1) {

				note.SaveFile(getContext(), CurrentPage.GetSelText());

			} else if (selectedicon == 2) {

				note.Shrae(getContext(), CurrentPage.GetSelText());

			} else if (selectedicon == 3) {

				note.CopyClipBoard(getContext(), CurrentPage.GetSelText());

			} else if (selectedicon == 4) {
				// Select all keeps selection mode open; every other selection action ends it.
				CurrentPage.SelectAll();
				selectedicon = -1;
				return;
			}
			SelectNote = false;
			CancelSelnote();
			Selecticon(0);
			selectedicon = -1;
		} else {
			if (selectedicon == 0) {
				// Resetting the pinch product first makes a toolbar step of exactly 1.2 or 0.8
				// take effect at once.
				SavedScale = 1;
				ScaleText(1.2f);
			} else if (selectedicon == 1) {
				SavedScale = 1;
				ScaleText(0.8f);
			} else if (selectedicon == 2) {
				ShowMenue();
			}
			selectedicon = -1;
		}
	}

	/**
	 * Draws a page turn in progress. next true goes to the next page and false to the previous.
	 * Method 1 slides both pages, 2 clips the page with a roll image at the edge, and 3 slides the
	 * current page over the other.
	 */
	private void DrawMovement(Canvas c, int method, boolean next) {
		if (DisableText)
			return;

		// Method 1 slides both pages: going forward the current page moves right by Movement with
		// the next page just to its left; going back the current page moves left with the previous
		// page to its right.
		if (method == 1) {
			Bitmap cp, np;
			if (next) {

				if (CurrentPage.Next() != null) {
					np = CurrentPage.Next().GetPage();
					c.drawBitmap(np, Movement - getWidth() - PagesDistnace, 0, null);

					if (CurrentPage != null) {
						np = CurrentPage.GetPage();
						c.drawBitmap(np, Movement, 0, null);
					}
				}
			} else {

				cp = CurrentPage.GetPage();

				c.drawBitmap(cp, Movement - PagesDistnace, 0, null);

				if (CurrentPage.Pre() != null) {
					np = CurrentPage.Pre().GetPage();
					c.drawBitmap(np, getWidth() + Movement, 0, null);
				}
			}

		} else if (method == 2)// page roll
		{
			// Method 2 draws the next page whole, then the current page only right of Movement,
			// with the roll image centred on the edge.
			if (next) {
				if (CurrentPage.Next() != null) {
					CurrentPage.Next().DrawPage(c);
					if (CurrentPage != null) {

						c.save();
						c.clipRect(Movement, 0, getWidth(), getHeight(),
								Region.Op.REPLACE);

						CurrentPage.DrawPage(c);
						c.drawBitmap(Roll, Movement - Roll.getWidth() / 2, 0, null);
						c.restore();

					}
				}

			} else {

				CurrentPage.DrawPage(c);

				if (CurrentPage.Pre() != null) {

					c.save();

					c.clipRect(Movement + getWidth(), 0, getWidth(), getHeight(),
							Region.Op.REPLACE);

					CurrentPage.Pre().DrawPage(c);
					c.drawBitmap(Roll, getWidth() + Movement - Roll.getWidth() / 2, 0, null);

					c.restore();
				}
			}

		} else if (method == 3)// slide over
		{
			// Method 3 draws the other page in place and slides the current page's bitmap over it.
			if (next) {
				if (CurrentPage.Next() != null) {
					CurrentPage.Next().DrawPage(c);
					if (CurrentPage != null) {
						c.drawBitmap(CurrentPage.GetPage(), Movement, 0, null);
					}

				}
			} else {
				CurrentPage.DrawPage(c);
				if (CurrentPage.Pre() != null) {
					c.drawBitmap(CurrentPage.Pre().GetPage(), getWidth() + Movement, 0, null);
				}

			}
		}
	}

	/**
	 * id of the displayed book
	 */
	int TextBookid;

}
