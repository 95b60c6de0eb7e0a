/*
 * Lays out and draws right-to-left book pages one page at a time, taking the text from a
 * DataProvider, and handles reading gestures on them. Each Page splits its text into Word objects
 * and wraps them into Lines. Each line is justified by inserting tatweel characters and widening
 * the gaps, and DrawPage then paints the lines, title bars and any selection. onDraw runs the
 * page-turn, panel-slide and page-hint animations from shared state (Movement, subdir, menuedir,
 * centertimeout), while the gesture callbacks only change that state or the current page's scroll
 * offset. Lines and Word read paints, padding and search settings from the enclosing view, so
 * selection, in-page search, zoom and the title icons all work through shared fields.
 */
package com.lanrator.HazrateMahdi;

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
import android.widget.Toast;

import java.util.Vector;

public class TextDisplayer extends PageElement {

	/**
	 * Static, so every TextDisplayer shares it; the last constructor or zoom step that runs sets
	 * it.
	 */
	private static float FontSize=0;
	Paint Load1;
	Paint Load2;
	Bitmap Paper = null;
	Paint CenterBg = null;
	Paint CenterFont = null;
	/**
	 * Frames left for the page hint set by ShowCenterText; onDraw counts it down by one per frame
	 * and stops drawing the hint at zero.
	 */
	int centertimeout = 0;
	float centerpaddings = 0;
	float MenueLineheihgt = 0;
	float menupercent = 0;
	/**
	 * Menu panel state read by onDraw: 0 closed, 1 sliding in, 2 fully open, 3 sliding out; subdir
	 * uses the same values for the subtitle panel.
	 */
	int menuedir = 0;
	/**
	 * "1" selects the roll page turn, "0" the sliding turn and any other value the cover turn; an
	 * empty setting is read as "0".
	 */
	String MovementMethod = "0";
	String[] SplitedCenter = null;
	float SubPercent = 0;
	AbsoluteLayout SubLayout = null;
	int subdir = 0;
	float picmarging = 8;
	/**
	 * Word pressed in onDown; onUp runs its click and clears it, and Word.Draw draws a pressed
	 * footnote marker smaller.
	 */
	Word CurWord = null;
	Paint MatchBg = new Paint();
	/**
	 * Phrase from the in-page search dialog; while it is non-null, words containing it get a red
	 * background and the title icons act as next and cancel.
	 */
	String intextsearch = null;
	public boolean ShowTitles = true;
	/**
	 * Stretch character that AddTatweel inserts into words when a line is justified.
	 */
	char Tatweel = 1600;
	Paint WordSearchPaint = null;
	public boolean Locked = false;
	Paint highlightPaint = new Paint();
	int layoutWidth = -1;// for text select
	/**
	 * Filled by Word.getText with the note text of each marker in a selection; GetSelText empties
	 * it first and appends it after the selected text.
	 */
	public String ReservedText = "";

	Paint delimline = new Paint();
	Paint PicSel = new Paint();
	Paint PicBg = new Paint();
	Paint PicStr = new Paint();
	float deflineheight = 0;
	float deflineheightTile = 0;
	float deflineheightBold = 0;
	int MoveDir = 0;
	float MoveLeft = 0;
	int paddings = 5;
	boolean Righted = false;
	backpage cont = null;
	String[] menuoptions = getResources().getStringArray(R.array.TextMenue);
	float menuheight = 0;
	/**
	 * Background colours for search matches; in partial search the term's index picks the colour,
	 * wrapping back to the first after the sixth.
	 */
	int[] ColorSet = new int[] { 0xffff6f6f, 0xff806fff, 0xff8aff6f, 0xff6fafff, 0xffe9ff6f, 0xffffb66f };
	int MatchedColor = 0;
	/**
	 * Search terms; in whole-word mode the constructor splits the first term on spaces so a phrase
	 * is matched word by word, even across lines.
	 */
	String[] SearchSet = null;
	int curmenu = -1;
	Bitmap Roll = null;

	float NormalTitleH = 0;
	Paint TitDel1 = new Paint();
	Paint TitDel2 = new Paint();
	Paint TitBg = new Paint();
	Paint TitTextNum = new Paint();// page ID
	Paint TitTextNum2 = new Paint();// page ID
	Paint TitTextName = new Paint();

	boolean Scrolladed = false;
	int scrollPanelH = 0;
	boolean RunedSetup = false;

	public LinearLayout scrollPanel = null;
	int PagesDistnace = 0;
	int tick = 0;
	Paint MenuP = new Paint();
	Paint MenuP2 = new Paint();
	Paint MenuBg = new Paint();
	Paint MenuBg2 = new Paint();
	/**
	 * Lower bound on each page-turn animation step, set on the first onDraw to a fourteenth of the
	 * view width.
	 */
	float minspeed = 0;
	/**
	 * False between onDown and onUp; onDraw only advances or rewinds a page turn while this is
	 * true, so the page follows the finger while it is down.
	 */
	boolean Upped = true;
	Paint Shadow = null;
	float MoveAccerelate = 7.5f;
	float moveSpeed = 1.0f;
	int LineinEachPage = 0;

	RectF KNUB = new RectF(fitInt(7), 0, fitInt(48), 10);
	Paint SP = new Paint();

	/**
	 * Page-turn offset in pixels: positive heads to the next page, negative to the previous one,
	 * and zero means no turn; a full view width completes the turn.
	 */
	float Movement = 0;
	/**
	 * True while the menu or subtitle panel is open or moving; gestures then close the panels
	 * instead of acting on the text.
	 */
	boolean DisableText = false;

	// Select Note Page
	int CurSelectedKnub = -1;

	/**
	 * Selection ends in content coordinates: y is a line's AbsoluteY plus half its height, so
	 * scrolling does not move them; OrderSelection keeps StartSelect first in reading order.
	 */
	PointF StartSelect = null;
	PointF EndSelect = null;

	boolean SelnoteClicked = false;

	float scaleTextSize = 0;
	/**
	 * Product of pinch factors that ScaleText has not yet applied; it goes back to 1 each time a
	 * zoom step is applied.
	 */
	float SavedScale = 1;

	boolean scaling = false;

	/**
	 * Index of the title icon under the finger, or -1; TitleClicked sets it and TitleReleased acts
	 * on it.
	 */
	int selectedicon = -1;// for title icons

	/**
	 * When set, the last icon of a left-aligned set is pinned to the right edge.
	 */
	boolean iconlastright = false;

	boolean iconsRightAligned = false;

	Paint iconPaint = new Paint();

	boolean SelectNote = false;
	Bitmap[] Iconset = null;
	Bitmap bullet;
	int TextBookid;
	int SearchMethod;// 0//WHole word 1 Part word

	Bitmap SelLeft, SelRight;

	Paint SelPn;
	Paint TitlEbutoon;

	public DataProvider dpv;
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
	Paint pageNumPaint2;
	Paint pageNumPaint1;

	Paint Delim;
	Paint DelimL;
	int DelimW;
	Scrollbar scrollbar;
	/**
	 * Width of one space in textPaint; the constructor and ScaleText measure it as the width of "A
	 * A" less two widths of "A".
	 */
	float space = 10;

	int TitleNameH;
	int TitleNumH;

	public Page CurrentPage;

	/**
	 * Source of page text and titles; a null page text marks that page as missing, which stops
	 * paging in that direction.
	 */
	public static interface DataProvider {
		public String GetPageText(int pagenum);

		public String GetPageTitle(int pagenum);

		public int getPageCount(boolean start);

	}


	/**
	 * One wrapped line of a page: its words, its height, its justified spacing and its y position
	 * in page content coordinates.
	 */
	class Lines {

		/**
		 * 0 plain, 1 centred, 2 bold (bold paint and bold line height), 5 highlighted background;
		 * set through SetLineType.
		 */
		public int LineType = 0;
		/**
		 * Top of the line in page content coordinates, without the scroll; DrawPage rewrites it on
		 * every pass.
		 */
		private float AbsoluteY = 0;

		/**
		 * Set for a line that ends a paragraph or the page; linecalc leaves such lines
		 * unstretched.
		 */
		boolean hasret = false;

		/**
		 * Justification runs once per line object; lines rebuilt by SetupLines or ReSetLines start
		 * with this false again.
		 */
		boolean calced = false;

		/**
		 * spc is the gap between words chosen by linecalc; lw is the natural width of a centred
		 * line.
		 */
		float spc = 0;
		float lw = 0;

		Paint LP;
		int px;
		Page Container;

		Vector<Word> Words;
		int lineid;
		public float lineheight = 0;
		RectF FinalBorder;

		public Lines(int lid, Page Container) {
			this.Container = Container;
			Words = new Vector<Word>();
			lineid = lid;
			lineheight = deflineheight;
		}

		/**
		 * Classifies a screen y against the line's on-screen band: 1 strictly inside, 0 above, 2
		 * below; a y exactly on either edge gives 0.
		 */
		public int CheckPosition(float y) {
			if (y > AbsoluteY + Container.offsetY && y < AbsoluteY + Container.offsetY + lineheight)
				return 1;
			else {
				if (y < AbsoluteY + Container.offsetY)
					return 0;
				else {
					if (y > AbsoluteY + Container.offsetY + lineheight)
						return 2;
				}
			}
			return 0;
		}

		/**
		 * Paints the words right to left, starting at the right padding, or for a centred line at
		 * (width - lw) / 2 + lw, so a 400-pixel line in a 1000-pixel view spans 300 to 700. With a
		 * null canvas nothing is drawn but justification still runs. Returns the x left of the
		 * last word, less the last gap and 5 pixels.
		 */
		private float Draw(Canvas cc, float ry, TextPaint paint) {

			// Bold lines ignore the paint passed in.
			if (LineType == 2) {
				paint = PBold;
			}
			LP = paint;

			// Justifies lazily on the first draw, because linecalc needs the view width.
			if (calced == false) {
				if (Righted)
					linecalc(paint);
				calced = true;
			}

			paint.setTextAlign(Align.RIGHT);
			float x = getWidth() - paddings;
			if (LineType == 1) {
				x = (getWidth() - lw) / 2;
				x += lw;
			} else {
				if (LineType == 5) {
					highlightPaint.setColor(0x880d7e2c);
					if (cc != null)
						cc.drawRect(paddings / 2, ry, x + paddings / 2, ry + lineheight, highlightPaint);
				}
			}

			for (int i = 0; i < Words.size(); i++) {
				// The in-page search marks any word that contains the phrase, not only whole
				// words.
				if (intextsearch != null) {
					if (Words.elementAt(i).OrgW.contains(intextsearch)) {
						if (WordSearchPaint == null) {
							WordSearchPaint = new Paint();
							WordSearchPaint.setStyle(Style.FILL);
							WordSearchPaint.setColor(0xffcd0000);
						}
						if (cc != null)
							cc.drawRect(x - Words.elementAt(i).w, ry, x, ry + lineheight, WordSearchPaint);
					}
				}
				if (cc != null)
					Words.elementAt(i).Draw(cc, x, ry, lineheight, paint, Words.elementAt(i).Matched);
				// Each word fills (x - w, x); the next one starts spc further left.
				x -= Words.elementAt(i).w + spc;
			}

			return x - 5;
		}

		/**
		 * Index into this line that spills over: -1 is the last word of the previous line,
		 * Words.size() is the first word of the next, and so on across several lines. Going past
		 * either end of the page gives null, and any exception is also turned into null.
		 */
		private Word WordAt(int i) {
			try {
				if (i < 0) {
					Lines pl = PreLine();
					return pl == null ? null : pl.WordAt(pl.Words.size() + i);
				} else {
					if (Words.size() <= i) {
						int r = i - Words.size();
						Lines N = NextLine();
						return N == null ? null : N.WordAt(r);
					} else {
						return Words.elementAt(i);
					}
				}
			} catch (Exception e) {
				return null;
			}
		}

		private Lines NextLine() {
			if (Container.Lns.size() <= lineid + 1)
				return null;
			return Container.Lns.elementAt(lineid + 1);
		}

		private Lines PreLine() {
			// Returns null for the first line, lineid 0.
			if (lineid == 0)
				return null;
			return Container.Lns.elementAt(lineid - 1);
		}

		/**
		 * Same walk as Draw without drawing; DrawPage uses the returned left end to shade a
		 * selected middle line.
		 */
		private float Calc(TextPaint paint) {
			if (calced == false) {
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


		/**
		 * layoutWidth, once set by SetSelPos, replaces the view width so layout can be rebuilt against the
		 * screen width before the view is measured.
		 */
		private int getWidth() {
			if (layoutWidth != -1)
				return layoutWidth;
			else
				return TextDisplayer.this.getWidth();
		}


		/**
		 * Justifies the line to the usable width W, the view width less both paddings. Centred and
		 * paragraph-end lines keep the natural space. Otherwise it counts the tatweels that fit in
		 * the slack (W 900, words plus spaces 840 and tatweel width 12 give 5), spreads them over
		 * the words, measures again and gives the rest of the slack to the gaps: W 900 with 870 of
		 * word width over 4 words gives spc 10.
		 */
		private void linecalc(TextPaint paint) {

			float tatweelwidth = CustomResourceManager.getTextWidth(paint, Tatweel + "");

			float W = getWidth() - (paddings * 2);

			int wc = Words.size();

			float purew = 0;
			for (int i = 0; i < Words.size(); i++) {
				purew += Words.elementAt(i).w + space;
			}
			// The loop added a space after every word, so the one after the last word is taken
			// back.
			purew -= space;

			if (LineType == 1) {
				spc = space;
				lw = purew;

				checkmatch();
				return;
			}
			if (hasret)// Line end with return or end of text ( end of paragraph
			{// Do not change Space
				spc = space;
				checkmatch();
				return;
			}
			int tatc = (int) ((W - purew) / tatweelwidth);
			float f = tatc * tatweelwidth;
			boolean ta = false;

			// Spread the tatweels over the words, pass after pass, until none is left
			while (tatc > 0) {
				// Each word takes as many tatweels as it can, one after each eligible letter, up
				// to what is left. A letter now followed by a tatweel still qualifies, so once any
				// word has taken one, later passes keep adding until the count reaches zero; if no
				// word takes one, the loop stops.
				for (int i = 0; i < Words.size() && tatc > 0; i++) {
					int tt = Words.elementAt(i).AddTatweel(tatc);
					tatc -= tt;
					if (tt > 0)
						ta = true;
				}
				if (!ta)
					break;
			}

			checkmatch();

			purew = gpurew; // Calculate pure width of words in line and added
							// Tatwels
			pw -= space; // We increased space earlier for all of the words so
							// we remove last
							// space

			if (ta) {
				// Real glyph widths can leave more slack than the estimate; if a whole tatweel
				// still fits, the line is justified again from the re-measured words.
				if (W - (pw) > tatweelwidth) {
					linecalc(paint);
					return;
					// We could not adjust size but found an Extra tatweel
				}
			}

			// A single word has no gaps to widen, so it keeps the natural space.
			if (wc > 1)
				spc = (W - purew) / (wc - 1);
			else
				spc = space;
		}

		float gpurew = 0;
		float pw = 0;

		/**
		 * Re-measures every word from its current text with its own paint (tatweels included; the pay button and
		 * footnote markers keep the widths they were drawn with), sums the pure width
		 * into gpurew and adds width plus space to pw. In whole-word search mode it also marks a
		 * run of words matching SearchSet in order, which may continue into the following lines
		 * through WordAt.
		 */
		private void checkmatch() {
			gpurew = 0;
			pw = 0;
			for (int i = 0; i < Words.size(); i++) {
				float nw = Words.elementAt(i).Paybutton || Words.elementAt(i).SubNum != 0 ? Words.elementAt(i).w : CustomResourceManager.getTextWidth(Words.elementAt(i).wordPaint, Words.elementAt(i).W);
				gpurew += nw;
				Words.elementAt(i).w = nw;
				// pw starts again from 0 here, so each linecalc call measures the line afresh.
				pw += space + nw;

				// Whole-word search marks a phrase here so Word.Draw can shade every word of it,
				// even when the phrase wraps onto the next line.
				if (SearchMethod == 0 && SearchSet != null) {
					if (Words.elementAt(i).OrgW.equals(SearchSet[0])) {
						boolean found = true;
						// For SearchSet {a, b} and this word a, j covers only i + 1, which must be
						// b; WordAt lets i + 1 be the first word of the next line.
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
							for (int j = i; j < (SearchSet.length + i); j++) {
								WordAt(j).Matched = true;
							}
						}
					}
				}
			}

		}

		/**
		 * Always false; nothing is cleared.
		 */
		public boolean Clear(boolean Final) {
			return false;
		}

		/**
		 * Zero is ignored, so a line keeps its type until another non-zero type replaces it.
		 */
		private void SetLineType(int linetype) {
			if (linetype != 0) {
				LineType = linetype;
				if (linetype == 2) {
					lineheight = deflineheightBold;
				}
			}
		}

		/**
		 * Hit-tests x against the same positions Draw uses; a point in a gap between words gives
		 * null.
		 */
		private Word FindWord(float xx) {
			float x = getWidth() - paddings;
			if (LineType == 1) {
				x = (getWidth() - lw) / 2;
				x += lw;
			}
			for (int i = 0; i < Words.size(); i++) {
				if (xx < x && xx > x - Words.elementAt(i).w) {
					return Words.elementAt(i);

				}
				x -= Words.elementAt(i).w + spc;
			}
			return null;
		}

		/**
		 * Collects the words whose right edge lies in (s, e], each followed by a space; a
		 * paragraph-end line adds a line break.
		 */
		private String GetText(float s, float e) {
			String R = "";
			float x = getWidth() - paddings;
			if (LineType == 1) {
				x = (getWidth() - lw) / 2;
				x += lw;
			}
			for (int i = 0; i < Words.size(); i++) {
				if (x > s && x <= e) {
					R += Words.elementAt(i).getText() + " ";
				}
				x -= Words.elementAt(i).w + spc;
			}
			if (hasret)
				R += "\r\n";
			return R;
		}

		/**
		 * Mode 0 needs an exact match with the first term, mode 1 needs the first term to be
		 * contained, and any other mode accepts any term contained.
		 */
		private boolean Contains(String[] t, int SearchMethod) {
			for (Word w : Words) {
				if (SearchMethod == 0) {
					if (w.OrgW.equals(t[0]))
						return true;
				} else if (SearchMethod == 1) {
					if (w.OrgW.contains(t[0]))
						return true;
				} else

				{
					for (String Ts : t) {
						if (w.OrgW.contains(Ts))
							return true;
					}
				}
			}
			return false;
		}

		private boolean FindText(String its) {
			for (Word W : Words) {
				if (W.OrgW.contains(its)) {
					return true;
				}
			}
			return false;
		}

		private float RelativeY() {
			return AbsoluteY + Container.offsetY;
		}


		/**
		 * Letters in the line, counted on the original words, so tatweels and spaces are left out.
		 */
		private int GetTotLetter() {
			int r = 0;
			for (Word w : Words)
				r += w.OrgW.length();
			return r;
		}

		/**
		 * Turns an x on this line into a letter offset from the start of the page: the letters of
		 * every line before this one in L plus those of the words whose right edge lies right of
		 * xp. With 12 letters above and words of 3 and 4 letters right of xp, the result is 19.
		 */
		private int GetPos(float xp, Vector<Lines> L) {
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
		 * Inverse of GetPos within the line. It walks right to left from w minus the padding and
		 * returns the right edge of the first word reached once ps letters have been passed; ps 0
		 * gives the right edge of the first word. If the count is not reached inside the loop it
		 * returns 0, and centred lines get no offset here.
		 */
		private float FindWordPos(int ps, int w) {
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
	 * One token of page text: W is the drawn form, which may gain tatweels, OrgW the original,
	 * plus its paint and measured width w.
	 */
	class Word {
		/**
		 * x of the word's right edge at its last draw; setupselect uses it to put the selection
		 * ends around the word.
		 */
		float lastDrawnx = -1;
		String W;
		String OrgW;
		int linetype;
		Paint wordPaint;
		float w;
		float orgw;

		private boolean Matched = false;

		public boolean Returend = false; // Word which Has a new line at after that

		boolean Paybutton = false;

		/**
		 * Accepts a fixed set of letter code points as places after which a tatweel may go, and
		 * rejects the tatweel itself.
		 */
		private boolean Tatweelable(char l) {
			if (l == '\u0628' || l == '\u066e')
				return true;
			if (l == Tatweel)
				return false;
			if (l >= '\u062a' && l <= '\u062e')
				return true;
			if (l == '\u066e' || l == '\u066f')
				return true;
			if (l >= '\u0678' && l <= '\u0687')
				return true;
			if (l >= '\u069a' && l <= '\u06bf')
				return true;
			if (l >= '\u06cc' && l <= '\u06ce')
				return true;
			if (l == '\u06d0' || l == '\u06d1')
				return true;
			if (l >= '\u06fa' && l <= '\u06fc')
				return true;
			if (l >= '\u0633' && l <= '\u0647') // Should be last
				return true;

			return false;
		}

		/**
		 * Walks the original length of W and inserts one tatweel after each letter that passes
		 * both checks, left to right, until c is used up; returns how many were inserted. With c 2
		 * and three eligible letters, the first two get one each and 2 is returned.
		 */
		private int AddTatweel(int c) {
			int n = 0;
			int t = W.length();
			for (int i = 0; i < t; i++) {
				char ch = W.charAt(i);
				if (Tatweelable(ch)) {
					if (NextTatweelable(i)) {
						c--;
						String P1 = W.substring(0, i + 1);
						String P2 = "";
						if (i <= W.length())
							P2 = W.substring(i + 1);
						W = P1 + Tatweel + P2;
						n++;
						if (c == 0)
							return n;
					}
				}
			}
			return n;
		}

		/**
		 * Tells whether the character after position i lets a tatweel go there: false at the end
		 * of the word and before spaces, punctuation or the listed separators. Marks in the listed
		 * ranges are skipped by recursion, so the check falls on the next base character.
		 */
		private boolean NextTatweelable(int i) {
			if (i + 1 >= W.length())
				return false;
			int i1 = i + 1;
			char c = W.charAt(i1);
			if (c >= '\u2000' && c <= '\u200c') // Spaces and zero width marks
				return false;
			switch (c) {
			case ' ':
			case '!':
			case '(':
			case ')':
			case '*':
			case ',':
			case '-':
			case '.':
			case ':':
			case ';':
			case '<':
			case '>':
			case '?':
			case '[':
			case ']':
			case '_':
			case '~':
			case '\u00a0':
			case '\u060c':
			case '\u061f':
			case '\u1680':
			case '\u180e':
			case '\u202f':
			case '\u205f':
			case '\u3000':
			case '\ufeff':
				return false;
			}
			if (c >= 1552 && c <= 1562) // 0610 - 061a
				return NextTatweelable(i1);

			if (c >= 1611 && c <= 1645) // 064b - 066d
				return NextTatweelable(i1);

			if ((c >= 1750 && c <= 1773))// 06d6 - 06ed Arabic Small High Ligature
				return NextTatweelable(i1);

			return true;
		}

		/**
		 * Non-zero for a footnote marker token, which is drawn as a numbered circle instead of
		 * text.
		 */
		int SubNum = 0;// Subtitle MArker
		int Subid = 0;// Subtitle MArker Id

		/**
		 * Measures the token with its paint, bold for line type 2. "[*Par*]" becomes a pay button
		 * as wide as its label plus a tenth of the view width. A token with "{|" and "|}" is a
		 * marker: for {|3=57|}, SubNum is 3, Subid is 57 and w is the width of "357" less
		 * fitInt(20). A marker part that is not a number makes parseInt throw.
		 */
		public Word(String W, TextPaint P, int LineType) {
			this.W = W;
			OrgW = W;
			linetype = LineType;

			TextPaint paint = P;
			if (LineType == 2) {
				paint = PBold;
			}
			this.wordPaint = paint;
			w = CustomResourceManager.getTextWidth(paint, W);
			orgw = w;
			if (W.equals("[*Par*]")) {
				Paybutton = true;
				orgw = GPainterManager.TextWidth(paint, getResources().getString(R.string.payact));
				orgw += getWidth() / 10;
				w = orgw;
			} else if (W.contains("{|") && W.contains("|}")) {
				String s = W.replace("{|", "").replace("|}", "");
				String[] R = s.split("=");
				SubNum = Integer.parseInt(R[0]);
				Subid = Integer.parseInt(R[1]);
				int t = fitInt(20);
				s = s.replace("=", "");
				w = CustomResourceManager.getTextWidth(paint, s);
				w = w - t;

			}
		}

		/**
		 * The pay button ignores x, is centred across the whole line and returns. Otherwise a
		 * match background goes under the word and lastDrawnx is recorded; a marker then draws its
		 * number in a circle instead of the token.
		 */
		private void Draw(Canvas cc, float x, float ry, float lineheight, TextPaint paint, boolean Matched) {

			if (Paybutton) {
				float l = (getWidth() - orgw) / 2;
				cc.drawRoundRect(new RectF(l, ry, getWidth() - l, ry + lineheight), 15, 15, subPaint);
				float ww = GPainterManager.TextWidth(paint, getResources().getString(R.string.payact));
				cc.drawText(getResources().getString(R.string.payact), orgw + l - (orgw - ww) / 2, Cen(lineheight / 2, paint) + ry, paint);
				return;
			}

			// Whole-word matches come from checkmatch; the partial modes test each word here, and
			// MatchWord sets MatchedColor just before it is used.
			if (Matched || (SearchMethod > 0 && MatchWord(OrgW))) {
				MatchBg.setColor(MatchedColor);
				cc.drawRect(x - w, ry, x, ry + lineheight, MatchBg);
			}

			lastDrawnx = x;
			if (SubNum != 0) {
				if (CurWord == this)
					cc.drawCircle(x - (w / 2), (lineheight / 2) + ry, lineheight / 3.6f, subPaint2);
				else
					cc.drawCircle(x - (w / 2), (lineheight / 2) + ry, lineheight / 3.0f, subPaint);
				cc.drawText(farsinum(SubNum), x - (w / 2), Cen(lineheight / 2, subTextPaint) + ry, subTextPaint);
				return;// We Must not show other word but word with subtitle now
			}
			cc.drawText(W, x, Cen(lineheight / 2, paint) + ry, paint);
		}

		/**
		 * Reached from onUp for the word pressed in onDown.
		 */
		private void PerformClick() {
			if (Paybutton) {
				textdisplay.Pay(getContext(), CurrentPage.Pagenum, TextBookid, TextDisplayer.this);
			} else if (CurWord.SubNum != 0) {
				ShowSubtitles(CurrentPage.Pagenum, Subid);
			}
		}

		/**
		 * Drops tatweels and re-measures with the paint's current size so the word can be laid out
		 * again after a zoom, a subtitle marker as the constructor measures it; the factor is not
		 * used.
		 */
		private void ReScale(float f) {
			W = OrgW;
			w = CustomResourceManager.getTextWidth(wordPaint, W);
			if (Subid != 0) {
				w = CustomResourceManager.getTextWidth(wordPaint, W.replace("{|", "").replace("|}", "").replace("=", "")) - fitInt(20);
			}
		}

		/**
		 * Text of the word for copying. For a marker, the note text is fetched and queued in
		 * ReservedText, so the selection gets "(3)" inline and the note after it.
		 */
		private String getText() {
			if (SubNum != 0) {// Subtitle text is collected to be added after the selection
				ReservedText += SubNum + "-" + GetSubText(Subid) + "\r\n";
				return "(" + SubNum + ")";
			}
			return OrgW;
		}

	}


	/**
	 * Shows a text hint over the bottom of the view for 50 frames. The paints are built on first
	 * use, and the text is split into lines that fit 80% of the width less both paddings.
	 */
	private void ShowCenterText(String t) {
		if (CenterBg == null) {
			Cenetrlineheight = fitInt(55);
			CenterBg = new Paint();
			CenterBg.setStyle(Style.FILL);
			CenterBg.setColor(0xffb9b8bf);
			CenterBg.setAlpha(230);

			CenterFont = new Paint();
			CenterFont.setTypeface(CustomResourceManager.GetFont(getContext()));
			CenterFont.setTextAlign(Align.RIGHT);
			CenterFont.setColor(0xFF000000);
			CenterFont.setAntiAlias(true);
			CenterBg.setAntiAlias(true);
			centerpaddings = fitInt(12);

			GPainterManager.FitTextH(Cenetrlineheight, CenterFont);

		}
		centertimeout = 50;
		SplitedCenter = GPainterManager.SplitText((getWidth() / 10f) * 8 - centerpaddings * 2, CenterFont, t);
	}

	/**
	 * Reads the settings, builds all paints and line heights and sets up the scrollbar panel
	 * before it builds the first page. The page must come last, because Page reads ShowTitles, dpv
	 * and the paints set here.
	 */
	public TextDisplayer(Context c, backpage bp, DataProvider dpvp, int Startpage, Bitmap Back, String[] Srchs, int SearchMethod,
			boolean showtit, int BookID, boolean LockedUI) {
		super(c);
		Locked = LockedUI;
		MovementMethod = DataManager.GetData(c).getVal(DataManager.Setting_MovementMethod);
		if (MovementMethod.equals(""))
			MovementMethod = "0";

		if (MovementMethod.equals("1")) {
			Roll = CustomResourceManager.GetFitImage(c, "pageroll.png");
		}

		bullet = CustomResourceManager.GetFitImage(c, "bullet.png");

		MenueLineheihgt = fitInt(100);
		// Menu height: one row per option plus a margin.
		menuheight = (MenueLineheihgt * menuoptions.length) + fitInt(30);

		MenuP.setTypeface(CustomResourceManager.GetFont(c));
		MenuP.setTextAlign(Align.RIGHT);
		MenuP.setColor(Color.BLACK);
		MenuP.setAntiAlias(true);
		GPainterManager.FitTextH(MenueLineheihgt * 0.8f, MenuP);
		MenuP2 = new Paint(MenuP);
		MenuP2.setColor(Color.WHITE);

		MenuBg.setColor(Color.WHITE);
		MenuBg2.setColor(0xFF0C7928);

		TextBookid = BookID;

		ShowTitles = showtit;
		this.SearchMethod = SearchMethod;
		SearchSet = Srchs;
		if (SearchMethod == 0 && Srchs != null) {
			SearchSet = Srchs[0].split(" ");
		}
		Paper = Back;
		SelLeft = CustomResourceManager.GetFitImage(getContext(), "sell.png");
		SelRight = CustomResourceManager.GetFitImage(getContext(), "selr.png");

		SelPn = new Paint();
		TitlEbutoon = new Paint();
		TitlEbutoon.setStyle(Style.FILL);
		TitlEbutoon.setTypeface(CustomResourceManager.GetFont(c));
		TitlEbutoon.setColor(0xFF00836C);
		SelPn.setStyle(Style.FILL);

		SelPn.setColor(0x9996D7EC);

		dpv = dpvp;
		TextStartPage = Startpage;
		cont = bp;
		// Padding on each side, also used by the layout and selection code.
		paddings = fitInt(30);
		Righted = true;
		bgPaint = new Paint();
		bgPaint.setColor(0x55FF0000);
		bgPaint.setStyle(Style.FILL);

		PicSel.setAntiAlias(true);
		PicSel.setColor(0x99C90000);
		PicSel.setStyle(Style.STROKE);
		PicSel.setStrokeWidth(3);

		PicBg.setStyle(Style.FILL);
		PicBg.setColor(0xffffffff);
		PicBg.setShadowLayer(2, 0, 0, 0xAA222222);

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
		// A locked view uses a bundled font and 0.9 of the sample size instead of the user's
		// settings.
		if (this.Locked) {
			textPaint.setTypeface(Typeface.createFromAsset(c.getAssets(), "Font1.otf"));
		}
		PTit.setTypeface(CustomResourceManager.GetTextFont(c));
		PSub.setTypeface(CustomResourceManager.GetTextFont(c));
		FontSize = CustomResourceManager.GetTextFontSize(c);

		if (this.Locked) {
			FontSize = (CustomResourceManager.SampleTextSize * 0.9f);
		}

		textPaint.setTextSize(FontSize);
		PTit.setTextSize(FontSize * 1.4f);
		PSub.setTextSize(FontSize * 1.2f);

		textPaint.setStyle(Style.FILL);
		textPaint.setTextAlign(Align.RIGHT);
		PTit.setStyle(Style.FILL);
		PTit.setTextAlign(Align.RIGHT);

		PSub.setStyle(Style.FILL);
		PSub.setTextAlign(Align.RIGHT);

		if (Righted == false) {
			textPaint.setTextAlign(Align.LEFT);
			PTit.setTextAlign(Align.LEFT);
			PSub.setTextAlign(Align.LEFT);
		}

		// The gap a space adds between two letters, used as the natural space between words.
		space = CustomResourceManager.getTextWidth(textPaint, "A A") - (CustomResourceManager.getTextWidth(textPaint, "A") * 2);

		subPaint = new Paint(textPaint);
		subPaint.setColor(0x99000000);
		subPaint2 = new Paint(textPaint);
		subPaint2.setColor(0xff7e7e7e);

		subTextPaint = new Paint(textPaint);
		PBold = new TextPaint(textPaint);
		PBold.setTypeface(CustomResourceManager.GetTextFontBold(c));
		subTextPaint.setColor(0xFFFFFFFF);
		subTextPaint.setTextAlign(Align.CENTER);
		subTextPaint.setTextSize(textPaint.getTextSize() * 0.8f);

		LineinEachPage = 0;

		scrollPanelH = CustomResourceManager.GetFiti(c, 100);
		// Setup Controll Panel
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
		Delim.setColor(0xFFFFFFFF);
		DelimL = new Paint();
		DelimL.setColor(0x88000000);
		DelimW = 2;

		// Only a book view gets the scrollbar panel; the subtitle viewer passes a null container
		// and book id 0.
		if (cont != null && BookID > 0) {
			scrollPanel = new LinearLayout(getContext());
			scrollPanel.setOrientation(LinearLayout.VERTICAL);
			scrollPanel.setGravity(Gravity.TOP);
			scrollbar = new Scrollbar(getContext());
			scrollbar.Visible = true;

			scrollbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar arg0, int p, boolean arg2) {
					// Dragging only shows the page title and number as a hint; the page itself is
					// not changed yet.
					prg = p;
					ShowCenterText(dpv.GetPageTitle(prg) + ":" + farsinum(prg));
				}

				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar arg0) {
					// The page is loaded only when the drag ends.
					CurrentPage = new Page((int) scrollbar.val);
				}
			});

			scrollPanel.setPadding(5, 0, 5, 0);
			scrollbar.setProgress(TextStartPage);
			scrollbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollPanelH));

			scrollbar.SetCount(dpvp.getPageCount(false));
			scrollbar.SetStart(dpvp.getPageCount(true));
			scrollPanel.addView(scrollbar);
			// Setup Before Add
			scrollPanel.setBackgroundColor(Color.TRANSPARENT);
			cont.addView(scrollPanel, new AbsoluteLayout.LayoutParams(GetW(), scrollPanelH, 0, GetH() - scrollPanelH));

			scrollPanel.bringToFront();
		}

		Selecticon(0);// Default Title Buttons

		TitleNameH = CustomResourceManager.GetFiti(getContext(), 85);
		TitleNumH = CustomResourceManager.GetFiti(getContext(), 37);

		TitDel1.setColor(0xffcfc4c2);
		TitDel2.setColor(Color.WHITE);
		TitDel1.setStyle(Style.STROKE);
		TitDel2.setStyle(Style.STROKE);
		TitBg.setColor(0xFFE9DEC9);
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
		NormalTitleH = TitTextName.getTextSize();// We use this every time to Rest last size

		GPainterManager.FitTextH(TitleNumH * 1.2f, TitTextNum);
		TitTextName.setColor(0xFF17006B);
		TitTextNum.setColor(0xFF17006B);
		TitTextNum2.setColor(0xFFB9B8BF);

		TitTextNum2.setTextSize(TitTextNum.getTextSize());

		// Line heights come from the font metrics, bottom minus top; ScaleText works them out
		// again after a zoom.
		deflineheight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
		deflineheightTile = PTit.getFontMetrics().bottom - PTit.getFontMetrics().top;
		deflineheightBold = PBold.getFontMetrics().bottom - PBold.getFontMetrics().top;

		LineinEachPage = (int) (getHeight() / deflineheight);

		if (ColorSet != null) {
			// Whole-word search always uses the first colour; in the other modes MatchWord picks
			// one per term.
			if (SearchMethod == 0)
				MatchedColor = ColorSet[0];
		}

		CurrentPage = new Page(TextStartPage);
	}


	/**
	 * Last progress value from the scrollbar listener.
	 */
	int prg = 0;

	int Cenetrlineheight;

	private int fitInt(int size) {
		return CustomResourceManager.GetFiti(getContext(), size);
	}

	/**
	 * Note text for a marker id: the first column of the first row, or "" when there is none; the
	 * cursor is closed on both paths.
	 */
	private String GetSubText(int sid) {

		Cursor icr = DataManager.GetData(getContext()).GEtSubtitle(sid);

		if (icr.moveToFirst()) {
			String s = icr.getString(0);
			icr.close();
			return s;
		}
		icr.close();
		return "";

	}

	/**
	 * Opens a half-width panel that slides in from the left, holding a second TextDisplayer on a
	 * one-page provider that lists every note of page Pagenum. The note with id Subid is wrapped
	 * in {*S*} and {*E*}, which SetupLines turns into highlighted lines; the menu passes -1 for
	 * this id. onDraw performs the slide once subdir is 1.
	 */
	private void ShowSubtitles(final int Pagenum, final int Subid) {
		SubLayout = new AbsoluteLayout(getContext());
		if (scrollbar != null)
			scrollbar.setVisibility(View.GONE);
		SubLayout.setBackgroundColor(0x00000000);

		// Setup Subtitle Panel
		addView(SubLayout, new AbsoluteLayout.LayoutParams(getWidth() / 2, getHeight(), -getWidth() / 2, 0));

		// The nested viewer gets a null container, start page 1, no titles, book id 0 so it never
		// saves a position, and the locked flag, which turns off selection and zoom.
		TextDisplayer td = new TextDisplayer(getContext(), null, new DataProvider() {

			@Override
			public String GetPageText(int p) {// No pagenum just show subtitle of Current page in fact only one page here
				// Only page 1 exists, so Page(0) and Page(2) are unavailable and the viewer cannot
				// turn pages.
				if (p == 1) {
					Cursor cr = DataManager.GetData(getContext()).GEtBookPage(Pagenum);
					if (cr.moveToFirst()) {
						String T = cr.getString(0);
						String subtitles = "";
						int p1 = 0;
						int n = 0, e;
						int id = 0;
						// Walks each {|a=b|} marker in the page text; b is the note id that is
						// looked up.
						while ((n = T.indexOf("{|", p1)) != -1) {
							e = T.indexOf("|}", n);
							int sid = Integer.parseInt(T.substring(n + 2, e).split("=")[1]);
							Cursor icr = DataManager.GetData(getContext()).GEtSubtitle(sid);
							if (icr.moveToFirst()) {
								id++;
								if (subtitles.equals("") == false)
									subtitles += " \r-----\r ";

								if (sid == Subid)
									subtitles += " {*S*} ";
								subtitles += icr.getString(0);
								if (sid == Subid)
									subtitles += " {*E*}";
							}
							icr.close();
							// The search resumes one past the marker start, so the same marker is
							// not found twice.
							p1 = n + 1;
						}

						cr.close();
						return subtitles;
					}
					cr.close();
					return "";// No Subtitle
				}
				return null;
			}

			@Override
			public String GetPageTitle(int p) {
				return "";
			}

			@Override
			public int getPageCount(boolean startbotom) {
				return 1;
			}
		}, 1, null, null, 0, false, 0, true);
		SubLayout.addView(td, new AbsoluteLayout.LayoutParams(getWidth() / 2, getHeight(), 0, 0));
		SubLayout.bringToFront();
		SubPercent = 0;
		subdir = 1;
	}

	AbsoluteLayout menuLayout = null;

	/**
	 * Opens the options menu as a half-width panel that enters from the right edge. Each item
	 * starts its activity; item 4 passes the book id and page to Setting and finishes this
	 * activity. After any click the panel starts sliding out.
	 */
	private void ShowMenue() {
		menuLayout = new AbsoluteLayout(getContext());
		if (scrollbar != null)
			scrollbar.setVisibility(View.GONE);
		menuLayout.setBackgroundColor(0x00000000);

		addView(menuLayout, new AbsoluteLayout.LayoutParams(getWidth() / 2, getHeight(), getWidth(), 0));

		Rmenue menu = new Rmenue(getContext(), new Rmenue.onc() {
			@Override
			public void clicked(int id) {
				switch (id) {
				case 0: {
					((Activity) getContext()).startActivity(new Intent(getContext(), Booktree.class));
				}
					break;
				case 2: {
					((Activity) getContext()).startActivity(new Intent(getContext(), Search.class));
					break;
				}
				case 3: {
					ShowSubtitles(CurrentPage.Pagenum, -1);
					break;
				}
				case 4: {
					Activity C = (Activity) getContext();
					Intent I = new Intent(C, Setting.class);
					I.putExtra("bookid", TextBookid);
					I.putExtra("pagenum", CurrentPage.Pagenum);
					C.startActivity(I);
					C.finish();
					break;
				}
					
				case 5:{
					((Activity) getContext()).startActivity(new Intent(getContext(),AboutApp.class));
					break;
				}
				case 1: {

					((Activity) getContext()).startActivity(new Intent(getContext(), note.class));

				}
					
					break;
				}

				menuedir = 3;
			}
		});
		menuLayout.addView(menu, new AbsoluteLayout.LayoutParams(getWidth() / 2, getHeight(), 0, 0));
		menuLayout.bringToFront();
		menupercent = 0;
		menuedir = 1;
	}

	
	

	/**
	 * Whole-word mode compares only the first term for equality. The other modes test each term
	 * for containment in order and set MatchedColor to the colour at that term's index, wrapping
	 * back to the first colour after the sixth term. Returns false when there is no search set.
	 */
	public boolean MatchWord(String w) {
		if (SearchSet == null)
			return false;
		if (SearchMethod == 0) {
			if (w.equals(SearchSet[0])) {
				MatchedColor = ColorSet[0];
				return true;
			}
			return false;
		}
		int I = 0;
		for (String W : SearchSet) {
			if (I >= ColorSet.length)
				I = 0;// Just In case of too much arrya member error
			if (w.contains(W)) {
				MatchedColor = ColorSet[I];
				return true;
			}
			I++;
		}

		return false;

	}


	/**
	 * Rebuilds the current page from its text, dropping its layout, scroll and cached neighbours.
	 */
	void ResetPage() {
		CurrentPage = new Page(CurrentPage.Pagenum);
	}

	private int GetH() {
		return CustomResourceManager.Geth(getContext());
	}

	private int GetW() {
		return CustomResourceManager.Getw(getContext());
	}

	/**
	 * Returns true when the back press only closed the open panels; otherwise the reading position
	 * is saved and false lets the caller handle the press.
	 */
	boolean Back() {
		if (DisableText) {// Close the open panels instead of leaving
			if (subdir != 0)
				subdir = 3;
			if (menuedir != 0)
				menuedir = 3;
			return true;
		}
		SavePos();
		return false;
	}

	/**
	 * Saves only for a real book, so the subtitle viewer, with book id 0, never overwrites the
	 * position.
	 */
	private void SavePos() {
		if (TextBookid != 0 && CurrentPage != null) {
			DataManager.GetData(getContext()).setVal(DataManager.Setting_LastAccessPage, "" + CurrentPage.Pagenum);
			DataManager.GetData(getContext()).setVal(DataManager.Setting_LastAccessBook, "" + TextBookid);
		}
	}

	/**
	 * A page of text with its laid-out lines, scroll offset, cached bitmap and lazily created
	 * neighbour pages.
	 */
	class Page {// A Whole Page of text

		public int Pagenum;
		public Bitmap PageBuffer;

		String PageText = null;
		boolean PendingReset = false;

		/**
		 * A null text from the provider marks the page unavailable; a "\r" is appended so the last
		 * word ends the page's final paragraph.
		 */
		public Page(int pagenum) {
			Pagenum = pagenum;
			String text = dpv.GetPageText(Pagenum);
			if (text == null) {
				Availabel = false;
			} else {
				if (ShowTitles) {
					inTitle = dpv.GetPageTitle(Pagenum);
					if (inTitle == null) {
					}
				}
				PageText = text + "\r";
			}
		}

		/**
		 * False when the provider had no text for this number; Pre and Next then return null.
		 */
		boolean Availabel = true;

		public float offsetY = 0;

		Page Npage = null;
		Page Ppage = null;

		/**
		 * The neighbour is created once and kept even when it is unavailable, so the provider is
		 * not asked again; ScaleText and onScaleEnd drop these caches.
		 */
		public Page Pre() {
			if (Ppage == null) {
				Ppage = new Page(Pagenum - 1);
			}
			if (Ppage.Availabel)
				return Ppage;
			else
				return null;
		}

		public Page Next() {
			if (Npage == null) {
				Npage = new Page(Pagenum + 1);
			}
			if (Npage.Availabel == false)
				return null;
			else
				return Npage;
		}

		public Vector<Lines> Lns = null;
		private String inTitle = null;

		public String GetTitle() {
			return inTitle + "/" + farsinum(Pagenum);
		}

		float speed = 0;
		/**
		 * When non-zero, GetPage reflows the page with it before drawing.
		 */
		float PendingScale = 0;

		/**
		 * Returns the page as a bitmap for transitions, drawing it once and reusing it until
		 * ClearBuffer or a scroll drops it. Speed is zeroed so a snapshot does not keep scrolling.
		 */
		public Bitmap GetPage() {
			if (PendingScale != 0) {
				ReSetLines(PendingScale);
				offsetY = 0;
				PendingScale = 0;
			}
			speed = 0;
			if (PageBuffer == null) {
				PageBuffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(PageBuffer);
				DrawPage(c);
			}
			return PageBuffer;
		}

		/**
		 * Paints the page onto c, or with a null c only lays it out and gives every line its
		 * AbsoluteY. Lines are built on first use: at the screen width when there is no canvas,
		 * since the view may not be measured yet, otherwise at the view width.
		 */
		public void DrawPage(Canvas c) {
			if (Lns == null) {// First call ofedar draw or Get Page when not other draw has been called
				if (c == null) {
					SetupLines(CustomResourceManager.Getw(getContext()));
				} else {
					SetupLines(getWidth());
				}
			}

			if (textPaint == null)
				return;
			// Fling momentum: each frame scrolls by speed and divides it by 1.5, stopping once it
			// falls below 0.1.
			if (speed != 0) {
				SetOffset(speed);
				speed = speed / 1.5f;
				if (Math.abs(speed) < 0.1f)
					speed = 0;
			}
			// ry is the screen y, which includes the scroll; ay is the content y without it, which
			// matches the selection coordinates.
			float ry = offsetY;
			float ay = 0;

			if (ShowTitles) {
				ay += TitleNumH;
				ry += TitleNumH;
			}

			if (ShowTitles) {
				ry += TitleNameH;
				ay += TitleNameH;
			}

			if (c != null) {
				if (Paper != null) {
					// In landscape the paper image is rotated 90 degrees about the top right
					// corner.
					if (CustomResourceManager.Getw(getContext()) > CustomResourceManager.Geth(getContext())) {
						c.save();
						c.rotate(90, getWidth(), 0);
						c.drawBitmap(Paper, getWidth(), 0, null);
						c.restore();
					} else {
						c.drawBitmap(Paper, 0, 0, null);
					}
				} else {
					c.drawColor(0xfff6faf9);
				}
			}

			boolean hasstartsel = false;
			PointF Startselp = null;

			boolean hasendsel = false;
			PointF Endselp = null;

			for (Lines L : Lns) {
				L.AbsoluteY = ay;
				// Without a canvas the loop goes on past the screen, so every line gets its
				// AbsoluteY.
				if ((ry > getHeight()) && c != null)// Second case for taking screen shot
					break;

				boolean Startsel = false;
				// The selection tests use ay, because StartSelect and EndSelect are in content
				// coordinates.
				if (StartSelect != null && ay <= StartSelect.y && L.lineheight + (ay) > StartSelect.y) {
					Startsel = true;
				}

				boolean Endsel = false;
				if (EndSelect != null && ay <= EndSelect.y && L.lineheight + (ay) >= EndSelect.y) {
					Endsel = true;
				}
				if (c != null) {
					// Right to left, the start lies right of the end. A line holding both is
					// shaded between them, a start line from the left edge to the start, an end
					// line from the end to the right edge, and a line in between from its text's
					// left end to the right edge.
					if (Startsel && Endsel) {// Sel Note starts and End in this line

						c.drawRect(EndSelect.x, ry, StartSelect.x, ry + L.lineheight, SelPn);

					} else {
						if (Startsel)// Start in this line
						{
							c.drawRect(0, ry, StartSelect.x, ry + L.lineheight, SelPn);
						} else {
							if (Endsel)// End in this line
							{
								c.drawRect(EndSelect.x, ry, getWidth(), ry + L.lineheight, SelPn);

							} else {
								if (StartSelect != null)
									if (ay > StartSelect.y && ay < EndSelect.y) {
										float lx = L.Calc(textPaint);

										c.drawRect(lx, ry, getWidth(), ry + L.lineheight, SelPn);
									}
							}
						}
					}
				}

				// Lines wholly above the screen are not drawn.
				if (!(L.lineheight + ry < 0)) {
					L.Draw(c, ry, textPaint);
				}

				if (Startsel) {
					hasstartsel = true;
					Startselp = new PointF(StartSelect.x, L.lineheight + (ry));
				}
				if (Endsel) {
					hasendsel = true;
					// The handles hang below the line; the end handle sits left of its point by
					// its own width.
					Endselp = new PointF(EndSelect.x - SelLeft.getWidth(), L.lineheight + (ry));
				}
				ry += L.lineheight;
				ay += L.lineheight;
			}

			if (c != null) {
				if (hasstartsel)
					c.drawBitmap(SelLeft, Startselp.x, Startselp.y, null);
				if (hasendsel)
					c.drawBitmap(SelRight, Endselp.x, Endselp.y, null);

				if (ShowTitles) {
					// The name bar moves at a fifth of the scroll, while the page number bar stays
					// at the top.
					float ty = (offsetY / 5) + TitleNumH;
					c.drawRect(0, ty, getWidth(), ty + TitleNameH, TitBg);
					c.drawLine(0, ty + (TitleNameH), getWidth(), ty + TitleNameH, TitDel1);
					TitTextName.setTextSize(NormalTitleH);
					if (inTitle == null) {
						inTitle = "";
					}
					// The title font size is reset before shrinking, so one long title does not
					// leave the next one small.
					GPainterManager.ShrinkToFitFont(TitTextName, getWidth(), inTitle);
					c.drawText(inTitle, getWidth() / 2, CustomResourceManager.Cen(TitTextName, TitleNameH) + ty, TitTextName);

					c.drawRect(0, 0, getWidth(), TitleNumH, TitBg);
					c.drawLine(0, 0, getWidth(), 0, TitDel2);
					c.drawLine(0, TitleNumH, getWidth(), TitleNumH, TitDel1);

					c.drawText(farsinum(Pagenum) + "", getWidth() / 2, CustomResourceManager.Cen(TitTextNum, TitleNumH), TitTextNum);

					// Neighbour page numbers: the next one a tenth of the width from the left, the
					// previous one the same distance from the right.
					int pgs = getWidth() / 10;

					c.drawText(farsinum(Pagenum + 1) + "", pgs, CustomResourceManager.Cen(TitTextNum2, TitleNumH), TitTextNum2);

					String TT = farsinum(Pagenum - 1) + "";
					c.drawText(TT, getWidth() - (GPainterManager.TextWidth(TitTextNum2, TT)) - pgs, CustomResourceManager.Cen(TitTextNum2, TitleNumH), TitTextNum2);
				}

			}

			return;
		}

		public void ClearBuffer() {
			PageBuffer = null;
		}

		/**
		 * Scrolls by y and clamps the result. The lowest offset lets the lines, the title bars and
		 * a twentieth of the height end at the bottom, and the highest is 0: with height 1000 and
		 * a total of 1500 the range is -500 to 0. The top clamp comes last, so a page shorter than
		 * the screen stays at 0.
		 */
		private void SetOffset(float y) {
			offsetY -= y;
			float toth = TitleNameH + TitleNumH + getHeight() / 20;
			for (Lines L : Lns) {
				toth += L.lineheight;
			}
			if (getHeight() > offsetY + toth)
				offsetY = getHeight() - toth;
			if (offsetY > 0)
				offsetY = 0;
			PageBuffer = null;
		}

		/**
		 * Negated because DrawPage passes speed to SetOffset, which subtracts it.
		 */
		private void SetSpeed(float y) {
			speed = -y;
		}

		/**
		 * Finds the line at a screen y, counting the title bars and the scroll; lines below the
		 * screen are not searched, and a y on no line gives null.
		 */
		private Lines FindLine(float y) {
			float ry = offsetY + TitleNameH + TitleNumH;
			for (Lines L : Lns) {
				if (ry > getHeight())
					break;
				if (y > ry && y < ry + L.lineheight)
					return L;
				ry += L.lineheight;
			}
			return null;
		}

		/**
		 * Finds the line at a content y: a y above a line's top returns that line, and a y past
		 * every line gives the last one.
		 */
		private Lines FindLineAbsoulte(float y) {
			float ry = TitleNameH + TitleNumH;// No scroed offset;
			for (Lines L : Lns) {
				if (y < ry || (y > ry && y < ry + L.lineheight))
					return L;
				ry += L.lineheight;
			}
			return Lns.lastElement();
		}

		/**
		 * Reflows the page after a zoom. The first word of the line crossing mid-screen is kept as
		 * an anchor, and all words are measured again and rewrapped with the same rule as
		 * SetupLines. When the anchor is placed, the offset puts its line at mid-screen: with 2400
		 * of lines above and height 1000 the offset is -1900. If no line reaches mid-screen, the
		 * offset is only clamped.
		 */
		private void ReSetLines(float f) {
			speed = 0;
			Vector<Word> Wordofpage = new Vector<Word>();
			float y = offsetY + TitleNameH + TitleNumH;
			Word Centerword = null;

			for (Lines l : Lns) {
				y += l.lineheight;
				if (Centerword == null)
					if (y >= (getHeight() / 2f))
						Centerword = l.Words.elementAt(0);

				for (Word w : l.Words) {
					w.ReScale(f);
					Wordofpage.add(w);
				}
			}
			Lns.clear();
			int lid = 0;
			Lines Cl = new Lines(lid++, this);
			float totw = 0;
			int wid = getWidth() - (paddings * 2);
			for (Word wr : Wordofpage) {
				if (wr == Centerword) {
					float lh = 0;
					for (Lines l : Lns)
						lh += l.lineheight;
					offsetY = (getHeight() / 2) - lh;
				}
				int Linetype = 0;

				if (wr.linetype != 0) {
					Linetype = wr.linetype;
					Cl.SetLineType(wr.linetype);
				}

				float W = wr.w;
				// A word moves to a new line only when the line already holds a word, so a word
				// wider than the line gets a line of its own.
				if (totw + W > wid && Cl.Words.size() > 0) {
					Lns.add(Cl);
					Cl = new Lines(lid++, this);
					totw = 0;
				}
				Cl.Words.add(wr);
				Cl.SetLineType(Linetype);
				totw += space + W;

				// Paragraph ends recorded in the first layout are kept.
				if (wr.Returend) {
					Lns.add(Cl);
					Cl.hasret = true;
					Cl = new Lines(lid++, this);
					totw = 0;
				}

			}

			if (offsetY > 0)
				offsetY = 0;

			if (Cl.Words.size() > 0)
				Lns.add(Cl);
			Cl.hasret = true;// Added to avoid Reget words while recall Page "Show Subtitle" event

		}

		/**
		 * Text between the selection ends. On one line it is the words between the two x values.
		 * Across lines it is the start line from its left end up to the start, the end line from
		 * the end to its right edge, and all lines between. Note texts collected by Word.getText
		 * follow after a line break.
		 */
		public String GetSelText() {
			ReservedText = "";
			Lines S = FindLineAbsoulte(TextDisplayer.this.StartSelect.y);
			Lines E = FindLineAbsoulte(TextDisplayer.this.EndSelect.y);

			float sx = TextDisplayer.this.StartSelect.x;
			float ex = TextDisplayer.this.EndSelect.x;
			String Res = "";
			if (S.lineid == E.lineid) {
				Res = S.GetText(Math.min(sx, ex), Math.max(sx, ex));

			} else {
				for (Lines L : Lns) {
					if (L == S)
						Res = L.GetText(0, sx);
					else if (L == E)
						Res += L.GetText(ex, getWidth());
					else if (L.lineid > S.lineid && L.lineid < E.lineid)
						Res += L.GetText(0, getWidth());
				}
			}
			if (ReservedText.equals("")) // Nothing was saved in subtitles Space
				return Res.trim();
			else
				return Res.trim() + "\r\n" + ReservedText.trim();

		}

		/**
		 * Builds Lines from PageText and then drops PageText, so a second call gives no lines;
		 * later layout changes go through ReSetLines.
		 */
		private void SetupLines(int Wd) {
			Lns = new Vector<Lines>();

			float wid = Wd - (paddings * 2);
			String Txt = PageText;
			if (Txt != null) {
				PageText = null;

				// Change Numbers
				Txt = Txt.replace("\n ", "\n");
				// Together with the replace above, every line break ends up followed by exactly
				// one space, so after splitting on spaces the break stays on the word before it:
				// "end\rNext" gives "end\r" and "Next".
				Txt = Txt.replace("\n", "\n ");
				Txt = Txt.replace("\r ", "\r");
				Txt = Txt.replace("\r", "\r ");
				// ASCII digits become Arabic-Indic digits, as farsinum does for page numbers.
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

				// Spaces around the markers make each marker a token of its own.
				Txt = Txt.replace("{|", " {|");
				Txt = Txt.replace("|}", "|} ");

				String[] Words;
				Words = Txt.split(" ");

				Word WW;
				float W, totw = 0, purew = 0;
				int lid = 0;
				Lines Cl = new Lines(lid++, this);
				int i = 0;
				int Linetype = 0;
				for (String w : Words) {
					i++;
					String Wrd = w.trim();
					// Control tokens make no word; they set the type of the current line and of
					// the following words until the matching end token.
					if (Wrd.equals("{*S*}")) {
						Cl.SetLineType(5);
						Linetype = 5;
					} else if (Wrd.equals("{*E*}")) {
						Linetype = 0;
					} else if (Wrd.equals("[align_center_start]")) {
						Cl.SetLineType(1);
						Linetype = 1;
					} else if (Wrd.equals("[align_center_end]")) {
						Linetype = 0;
					} else if (Wrd.equals("[bold_start]")) {
						Cl.SetLineType(2);
						Linetype = 2;
					} else if (Wrd.equals("[bold_end]")) {
						Linetype = 0;
					} else {
						WW = new Word(Wrd, textPaint, Linetype);
						W = WW.w;

						if (totw + W > wid && Cl.Words.size() > 0) {
							Lns.add(Cl);
							Cl = new Lines(lid++, this);
							Cl.SetLineType(Linetype);
							totw = 0;
							purew = 0;
						}
						totw += space + W;
						purew += W;
						Cl.Words.add(WW);

						// The break is checked on the untrimmed token, since trim removes the
						// "\r".
						if (w.contains("\r")) {
							WW.Returend = true;
							Lns.add(Cl);
							Cl.hasret = true;
							Cl = new Lines(lid++, this);
							Cl.SetLineType(Linetype);

							totw = 0;
							purew = 0;
						}
					}
				}

				if (Cl.Words.size() > 0)
					Lns.add(Cl);
				// The final line counts as a paragraph end, so it is not stretched.
				Cl.hasret = true;
			}

		}

		/**
		 * Scrolls so that the first line containing its, measured in content coordinates below the
		 * titles, sits at mid-screen, with the offset clamped to 0. If no line contains it, a
		 * message is shown and false is returned.
		 */
		private boolean FindFirst(String its) {

			float ry = 0;

			if (ShowTitles) {
				ry += TitleNumH;
			}

			if (ShowTitles) {
				ry += TitleNameH;
			}

			for (Lines L : Lns) {
				if (L.FindText(its)) {
					offsetY = -ry + getHeight() / 2;
					if (offsetY > 0)
						offsetY = 0;
					return true;
				}
				ry += L.lineheight;
			}
			GPainterManager.ShowMessage(getResources().getString(R.string.Searhphrase2), getResources().getString(R.string.search), getContext(), null);

			return false;
		}

		/**
		 * Looks only at lines after the first whose bottom lies past getHeight() - offsetY + titlesH;
		 * the first match goes to mid-screen, and if there is none a message is shown.
		 */
		private void FindNext(String its) {

			float ry = 0;
			float titlesH = 0;
			if (ShowTitles) {
				titlesH += TitleNumH;
			}

			if (ShowTitles) {
				titlesH += TitleNameH;
			}

			for (Lines L : Lns) {
				if (ry > 0)// We have Passed First line of page
				{
					if (L.lineheight + (ry) > getHeight() - offsetY + titlesH) {
						
						if (L.FindText(its)) {
							offsetY = -ry + getHeight() / 2;
							if (offsetY > 0)
								offsetY = 0;
							return;
						}
					}
				}
				ry += L.lineheight;
			}
			GPainterManager.ShowMessage(getResources().getString(R.string.Searhphrase3), getResources().getString(R.string.search), getContext(), null);

		}

		/**
		 * Scrolls by a third of a line; onScroll calls these while a selection handle is dragged
		 * near the top or bottom edge.
		 */
		private void MoveUp() {
			SetOffset(deflineheight / 3);
		}

		private void MoveDown() {
			SetOffset(-deflineheight / 3);
		}

		private float PageHeight() {
			float ry = 0;

			if (ShowTitles) {
				ry += TitleNumH;
			}

			if (ShowTitles) {
				ry += TitleNameH;
			}
			for (Lines L : Lns) {
				ry += L.lineheight;
			}
			return ry;
		}

		/**
		 * Puts the start at the right padding at the top and the end at the left edge below the
		 * last line.
		 */
		private void SelectAll() {
			StartSelect = new PointF((getWidth() - paddings), 0);
			EndSelect = new PointF(0, PageHeight());
		}

		/**
		 * Note title: a fixed prefix, the book name, the page title, then the page word and
		 * number.
		 */
		private String GetCompleteTitle() {
			String Title = " \u062d\u0636\u0631\u062a \u0645\u0647\u062f\u06cc ";
			Title += DataManager.GetData(getContext()).GEtBookName(TextBookid);
			Title += "/" + inTitle + "/" + getResources().getString(R.string.safhe) + " " + farsinum(Pagenum);
			return Title;
		}

		/**
		 * Offsets of the selection ends from Lines.GetPos, which SetSelPos turns back into a
		 * selection.
		 */
		public int[] GetSelPos() {
			Lines S = FindLineAbsoulte(TextDisplayer.this.StartSelect.y);
			Lines E = FindLineAbsoulte(TextDisplayer.this.EndSelect.y);

			float sx = TextDisplayer.this.StartSelect.x;
			float ex = TextDisplayer.this.EndSelect.x;
			if (S.lineid == E.lineid) {
				return new int[] { S.GetPos(Math.min(sx, ex), Lns), S.GetPos(Math.max(sx, ex), Lns) };
			} else {
				return new int[] { S.GetPos(sx, Lns), E.GetPos(ex, Lns) };
			}

		}

		/**
		 * Restores a selection from two letter offsets. layoutWidth is fixed to the screen width,
		 * and a layout-only DrawPage gives every line its AbsoluteY before the offsets are looked
		 * up. The offsets are swapped into order. If both ends are found, the view enters
		 * selection mode with the selection icons; otherwise nothing is selected.
		 */
		void SetSelPos(int R1, int R2) {
			layoutWidth = CustomResourceManager.Getw(getContext());

			DrawPage(null);// Recalculate Line Positions

			if (R2 <= R1) {
				int t = R1;
				R1 = R2;
				R2 = t;
			}

			StartSelect = null;
			int p = 0;
			for (Lines L : Lns) {

				// With lines of 10 and 8 letters, offset 10 falls on the second line as a start
				// but on the first line as an end.
				int l = L.GetTotLetter();
				// A start takes the range [p, p+l) and an end (p, p+l], so each lands on its own line.
				if (R1 >= p && R1 < (p + l)) {
					StartSelect = new PointF(L.FindWordPos(R1 - p, CustomResourceManager.Getw(getContext())), L.AbsoluteY + L.lineheight / 2);
				}
				if (R2 > p && R2 <= (p + l)) {
					EndSelect = new PointF(L.FindWordPos(R2 - p, CustomResourceManager.Getw(getContext())), L.AbsoluteY + L.lineheight / 2);
				}
				p += l;
			}

			if (StartSelect != null) {
				if (EndSelect == null)
					StartSelect = null;
				else {
					SelectNote = true;
					scrollbar.setVisibility(GONE);
					Selecticon(2);
				}
			} else {
				StartSelect = null;
				EndSelect = null;
			}

		}

	}

	/**
	 * Baseline that centres text vertically on y: with top -30 and bottom 10 it returns y + 10.
	 */
	protected float Cen(float y, Paint p) {

		android.graphics.Paint.FontMetrics f = p.getFontMetrics();
		return y - (f.bottom + f.top) / 2;

	}
	


	/**
	 * Collects the pinch factor until it passes 0.8 or 1.2 and then applies it all at once, so
	 * small pinches do not reflow the page. The text size is kept within SampleTextSize/5 to
	 * SampleTextSize*5. Returns false only when the size changed.
	 */
	private boolean ScaleText(float f) {
		// Example: factors 0.9 and 0.9 leave 0.81 pending; a further 0.95 gives 0.77, which passes
		// 0.8, so the whole 0.77 is applied.
		SavedScale *= f;
		float MaxIncDec = 1.2f;
		if (SavedScale < 1) {
			if (SavedScale <= 0.8f) {
				f = SavedScale;
				SavedScale = 1;
			} else
				return true;
		}
		if (SavedScale > 1) {
			if (SavedScale >= MaxIncDec) {
				f = SavedScale;
				SavedScale = 1;
			} else
				return true;
		}

		float ts = textPaint.getTextSize();
		float orgts = ts;
		ts *= f;
		if (ts < CustomResourceManager.SampleTextSize / 5.0f)
			ts = CustomResourceManager.SampleTextSize / 5.0f;
		else {
			if (ts > CustomResourceManager.SampleTextSize * 5.0f)
				ts = CustomResourceManager.SampleTextSize * 5.0f;
		}
		// The ratio left after clamping also scales the title and subtitle paints, so they keep
		// their proportion to the text.
		float ratio = ts / orgts;
		if (ratio != 1)// Should not be equall
		{
			PTit.setTextSize(PTit.getTextSize() * ratio);
			PSub.setTextSize(PSub.getTextSize() * ratio);
			textPaint.setTextSize(ts);
			PBold.setTextSize(textPaint.getTextSize());

			DataManager.GetData(getContext()).setVal(DataManager.Setting_FontSize, ts + "");
			deflineheight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
			deflineheightTile = PTit.getFontMetrics().bottom - PTit.getFontMetrics().top;
			deflineheightBold = PBold.getFontMetrics().bottom - PBold.getFontMetrics().top;

			FontSize = textPaint.getTextSize();
			// Rewraps the page now and drops the neighbours, which were laid out at the old size.
			CurrentPage.ReSetLines(ratio);
			CurrentPage.Npage = null;
			CurrentPage.Ppage = null;
			space = CustomResourceManager.getTextWidth(textPaint, "A A") - (CustomResourceManager.getTextWidth(textPaint, "A") * 2);
			subTextPaint.setTextSize(textPaint.getTextSize() * 0.7f);
			return false;
		}
		return true;
	}

	/**
	 * Asks for a phrase to find on the current page; on a hit the title icons switch to next and
	 * cancel, and on a miss or cancel the search is cleared.
	 */
	private void showsearchdialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		final EditText input = new EditText(getContext());
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		builder.setView(input);
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				intextsearch = input.getText().toString();
				if (CurrentPage.FindFirst(intextsearch) == false) {
					intextsearch = null;
					Selecticon(0);
				} else {
					Selecticon(1);
				}

				return;

			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				intextsearch = null;
				dialog.cancel();
			}
		});

		builder.setTitle(getResources().getString(R.string.Searhphrase));
		builder.show();
	}

	/**
	 * Replaces ASCII digits with Arabic-Indic digits; a minus sign is kept.
	 */
	private String farsinum(int num) {
		String S = num + "";
		return S.replace("0", "\u0660").replace("1", "\u0661").replace("2", "\u0662").replace("3", "\u0663").replace("4", "\u0664").replace("5", "\u0665").replace("6", "\u0666")
				.replace("7", "\u0667").replace("8", "\u0668").replace("9", "\u0669");

	}

	/**
	 * Each frame advances the panel slides, saves the position now and then, runs or finishes a
	 * page turn, draws the page when no turn is running, and draws the page hint.
	 */
	@Override
	protected void onDraw(Canvas c) {
		c.drawColor(0xfff6faf9);
		// Each frame closes 1/2.5 of the remaining distance (0, 40, 64, 78.4 and so on) until it
		// passes 99, then snaps to 100. The panel x runs from -width/2 at 0% to 0 at 100%.
		if (subdir == 1) {// Subtitle panel is sliding in
			DisableText = true;
			SubPercent += (100 - SubPercent) / 2.5f;
			if (SubPercent > 99) {
				SubPercent = 100;
				subdir = 2;
			}
			float W = getWidth() / 2;
			W *= SubPercent / 100;
			W -= getWidth() / 2;
			AbsoluteLayout.LayoutParams L = (AbsoluteLayout.LayoutParams) SubLayout.getLayoutParams();
			L.x = (int) W;
			SubLayout.setLayoutParams(L);
		} else if (subdir == 3) {// Subtitle panel is sliding out
			SubPercent -= SubPercent / 2.5f;
			// Text input comes back only when the other panel is closed too.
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
		// Same easing; the menu x runs from the view width down to half of it.
		if (menuedir == 1) {// Menu is sliding in
			DisableText = true;
			menupercent += (100 - menupercent) / 2.5f;
			if (menupercent > 99) {
				menupercent = 100;
				menuedir = 2;
			}
			float W = getWidth() / 2;
			W *= menupercent / 100;
			W = getWidth() - W;
			AbsoluteLayout.LayoutParams L = (AbsoluteLayout.LayoutParams) menuLayout.getLayoutParams();
			L.x = (int) W;
			menuLayout.setLayoutParams(L);
		} else if (menuedir == 3) {// Menu is sliding out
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
			minspeed = getWidth() / 14f;
		tick++;
		// The position is saved once every 101 frames.
		if (tick > 100) {// Save the reading position every now and then
			tick = 0;
			if (CurrentPage != null && TextBookid != 0) {
				DataManager.GetData(getContext()).setVal(DataManager.Setting_LastAccessPage, "" + CurrentPage.Pagenum);
				DataManager.GetData(getContext()).setVal(DataManager.Setting_LastAccessBook, "" + TextBookid);
			}
		}
		if (Movement > 0) {
			if (Upped) {
				// After release, a turn past a fifth of the width completes in steps of the
				// remaining distance over 3.5, but at least minspeed. With width 700, minspeed 50
				// and Movement 200, the step is about 143, giving 343 on the next frame. A shorter
				// turn slides back the same way.
				if (Movement > getWidth() / 5) {// Far enough, complete the page turn
					float d = (getWidth() - Movement) / 3.5f;
					if (d < minspeed)
						d = minspeed;
					Movement += d;
					if (Movement >= getWidth())
						Movement = getWidth();
				} else {// Slide back
					float d = Movement / 3.5f;
					if (d < minspeed)
						d = minspeed;
					Movement -= d;
					if (Movement <= 0)
						Movement = 0;
				}
			}
			// With no next page the turn is cancelled.
			if (CurrentPage.Next() == null) {
				Movement = 0;
				return;
			}
			// A completed turn switches the page, drops both bitmaps, updates the scrollbar and
			// saves the position.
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
				if (-Movement > getWidth() / 5) {// Far enough, complete the page turn
					float d = (getWidth() + Movement) / 3.5f;
					if (d < minspeed)
						d = minspeed;
					Movement -= d;
					if (Movement < -getWidth())
						Movement = -getWidth();
				} else {// Slide back
					// d is negative here, so subtracting it moves Movement up toward 0 by at least
					// minspeed.
					float d = Movement / 3.5f;
					if (d > -minspeed)
						d = -minspeed;
					Movement -= d;
					if (Movement >= 0)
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
			if (CurrentPage == null)
				return;
			CurrentPage.DrawPage(c);
		}
		// Drawn just above the scrollbar; in this code only the scrollbar listener calls
		// ShowCenterText.
		if (SplitedCenter != null && centertimeout > 0) {// Page hint while dragging the scrollbar
			float lh = SplitedCenter.length * Cenetrlineheight;
			lh += centerpaddings * 2;
			float cw = 8 * (getWidth() / 10f);
			float l = (getWidth() - cw) / 2;
			float t = getHeight() - scrollbar.getHeight() - lh - fitInt(20);
			c.drawRoundRect(new RectF(l, t, l + cw, t + lh), centerpaddings, centerpaddings, CenterBg);
			centertimeout--;
			GPainterManager.DrawTextCenter(c, l + centerpaddings, t + centerpaddings, cw - centerpaddings * 2, lh - centerpaddings * 2, SplitedCenter, CenterFont);
		}
		super.onDraw(c);
	}

	/**
	 * A long press starts a selection on the word under the finger, unless the view is locked,
	 * already selecting, scaling or showing a panel.
	 */
	@Override
	public void onLongPress(MotionEvent me) {
		if (DisableText || scaling)
			return;
		if (!Locked && !SelectNote) {
			SelectNote = true;
			Selecticon(2);
			if (scrollbar != null)
				scrollbar.Visible = false;
			setupselect(me.getX(), me.getY());
		}

		super.onLongPress(me);
	}

	/**
	 * Selects the word at the point: a y on no line uses the last line, and an x between words
	 * uses that line's last word. The start is the word's right edge and the end its left edge,
	 * both taken from its last draw.
	 */
	private void setupselect(float x, float y) {
		Lines L = CurrentPage.FindLine(y);

		if (L == null)// Last Line
		{
			L = CurrentPage.Lns.lastElement();
		}

		Word W = L.FindWord(x);
		if (W == null) {
			W = L.Words.lastElement();
		}
		StartSelect = new PointF(W.lastDrawnx, L.AbsoluteY + L.lineheight / 2);

		EndSelect = new PointF(W.lastDrawnx - W.w, L.AbsoluteY + L.lineheight / 2);
	}

	/**
	 * In selection mode a drag moves the grabbed handle to the finger's x and the middle of the
	 * line under it, and near the top tenth or bottom fifth of the screen the page also scrolls.
	 * Otherwise a mostly vertical drag (|y| * 3 > |x|) scrolls the page, and other drags drive a
	 * page turn by x * 1.65 per event, stopped at a missing neighbour.
	 */
	@Override
	public boolean onScroll(MotionEvent o, MotionEvent n, float x, float y) {

		if (DisableText)
			return true;

		if (SelectNote) {
			SelnoteClicked = false;
			if (CurSelectedKnub == 0) {
				Lines L = CurrentPage.FindLine(n.getY());
				if (L != null) {
					StartSelect.x = n.getX();
					StartSelect.y = L.AbsoluteY + L.lineheight / 2;// where start point bypass center of line
				}
			} else if (CurSelectedKnub == 1) {
				Lines L = CurrentPage.FindLine(n.getY());
				if (L != null) {
					EndSelect.x = n.getX();
					EndSelect.y = L.AbsoluteY + L.lineheight / 2;// where start point bypass center of line
				}
			}
			OrderSelection();

			if (CurSelectedKnub != -1) {// A selection knob is being dragged

				if (n.getY() < getHeight() / 10) {
					if (y > 0)// Scrood Downward
						CurrentPage.MoveDown();
					return true;
				} else {
					if (n.getY() > (getHeight() * 8) / 10) {
						if (y < 0)// Scrood Upward
							CurrentPage.MoveUp();
						return true;
					}
				}
				return true;
			}

		}

		if (Movement == 0 && Math.abs(y) * 3 > Math.abs(x)) {
			if (CurrentPage != null)
				CurrentPage.SetOffset(y);
		} else {

			if (SelectNote) {
				return true;
			}
			if (CurrentPage.Next() == null && CurrentPage.Pre() == null) {

			} else {

				// A drag of x = -20 adds 33, toward the next page.
				Movement -= x * 1.65f;
				if (Movement > 0 && CurrentPage.Next() == null)// No Revers Page
				{
					Movement = 0;
					return true;
				}
				if (Movement < 0 && CurrentPage.Pre() == null) {
					Movement = 0;
					return true;
				}

			}
		}
		return true;
	}

	/**
	 * Keeps StartSelect first in reading order: the upper end, or on one line the right one. A
	 * swap also swaps the grabbed handle index, so the drag stays on the same point.
	 */
	private void OrderSelection() {
		if (StartSelect.y > EndSelect.y) {// Switch After horizontaly changes
			PointF T = new PointF(StartSelect.x, StartSelect.y);
			StartSelect = EndSelect;
			EndSelect = T;
			if (CurSelectedKnub == 1)
				CurSelectedKnub = 0;
			else {
				if (CurSelectedKnub == 0)
					CurSelectedKnub = 1;
			}
		} else {
			if (StartSelect.y == EndSelect.y) {// Switch in one line
				if (StartSelect.x < EndSelect.x) {
					PointF T = new PointF(StartSelect.x, StartSelect.y);
					StartSelect = EndSelect;
					EndSelect = T;
					if (CurSelectedKnub == 1)
						CurSelectedKnub = 0;
					else {
						if (CurSelectedKnub == 0)
							CurSelectedKnub = 1;
					}

				}
			}
		}
	}

	/**
	 * A mostly vertical fling sets scroll momentum at a seventh of its velocity, and other flings
	 * go to the base class; nothing happens in selection mode or while a page turn is under way.
	 */
	@Override
	public boolean onFling(MotionEvent me, MotionEvent me1, float x, float y) {
		if (DisableText)
			return true;
		if (SelectNote) {
			SelnoteClicked = false;
			return true;
		}

		if (CurrentPage.Next() == null && CurrentPage.Pre() == null) {
			return true;
		}
		if (Movement == 0) {
			if (Math.abs(y) > Math.abs(x)) {
				Movement = 0;
				if (CurrentPage != null)
					CurrentPage.SetSpeed(y / 7);
				return true;
			} else {
				return super.onFling(me, me1, x, y);
			}

		}
		return true;
	}

	/**
	 * Drops the references to paints, bitmaps and pages; onDraw returns early once textPaint is
	 * null.
	 */
	@Override
	protected void destroy() {
		super.destroy();
		textPaint = null;
		bgPaint = null;
		Paper = null;
		Shadow = null;
		CurrentPage = null;
		CurWord = null;
	}

	/**
	 * While panels are shown, any touch starts closing them. In selection mode it decides whether
	 * the touch grabs a handle: handles sit below the line, so the test uses the line's screen
	 * bottom, within one handle width and height, and a touch elsewhere counts as a tap. Otherwise
	 * it records the pressed word and holds any page-turn animation.
	 */
	@Override
	public boolean onDown(MotionEvent me) {
		if (DisableText) {
			if (menuedir != 0)
				menuedir = 3;
			if (subdir != 0)
				subdir = 3;
			return true;
		}

		Lines l = CurrentPage.FindLine(me.getY());
		if (SelectNote) {
			Lines sl = CurrentPage.FindLineAbsoulte(StartSelect.y);
			Lines el = CurrentPage.FindLineAbsoulte(EndSelect.y);
			CurSelectedKnub = -1;
			if (Math.abs(me.getX() - StartSelect.x) < SelLeft.getWidth()) {
				if (Math.abs(me.getY() - sl.RelativeY() - sl.lineheight) < SelLeft.getHeight())
					CurSelectedKnub = 0;
				else
					CurSelectedKnub = -1;
			}

			if (CurSelectedKnub == -1) {
				if (Math.abs(me.getX() - EndSelect.x) < SelLeft.getWidth()) {
					if (Math.abs(me.getY() - el.RelativeY() - el.lineheight) < SelLeft.getHeight())
						CurSelectedKnub = 1;
					else
						CurSelectedKnub = -1;
				}
			}
			if (CurSelectedKnub == -1) {
				SelnoteClicked = true;
				CurSelectedKnub = -1;
			}
		} else {
			if (Locked == false) {
				if (l != null)
					CurWord = l.FindWord(me.getX());
			}
			Upped = false;
			return super.onDown(me);
		}
		return true;
	}

	/**
	 * In selection mode a tap moves the start if the tapped line lies above it, or on its line to
	 * the right of it, and otherwise moves the end. Otherwise release lets the page-turn animation
	 * run again and clicks the pressed word.
	 */
	@Override
	public boolean onUp(MotionEvent me) {
		if (DisableText)
			return true;
		Lines l = CurrentPage.FindLine(me.getY());
		if (SelectNote) {
			CurSelectedKnub = -1;
			if (SelnoteClicked && l != null) {
				l = CurrentPage.FindLine(me.getY());
				if (l.AbsoluteY < StartSelect.y || (l.AbsoluteY == StartSelect.y && me.getX() > StartSelect.x)) {
					StartSelect = new PointF(me.getX(), l.AbsoluteY + l.lineheight / 2);
				} else {
					EndSelect = new PointF(me.getX(), l.AbsoluteY + l.lineheight / 2);
				}
				OrderSelection();
			}
		} else {
			Upped = true;
			if (CurWord != null)
				CurWord.PerformClick();
			CurWord = null;

			return super.onUp(me);
		}
		return true;
	}

	@Override
	public void onCancel() {
		if (DisableText)
			return;
		curmenu = -1;
		SelnoteClicked = false;
	}

	/**
	 * Locked views and selection mode ignore pinches.
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector sgd) {
		if (DisableText)
			return true;
		if (Locked || SelectNote)
			return true;
		scaling = true;
		scaleTextSize = textPaint.getTextSize();
		SavedScale = 1;
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector sgd) {
		if (DisableText)
			return true;
		if (Locked || SelectNote)
			return true;
		// ScaleText returns false only when the size changed.
		if (ScaleText(sgd.getScaleFactor()) == false) {
			return super.onScale(sgd);
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector sgd) {
		if (DisableText)
			return;
		if (Locked || SelectNote)
			return;
		scaling = false;
		CurrentPage.Npage = null;// Next cloud it change st format
		CurrentPage.Ppage = null;
		SavedScale = 1;
		super.onScaleEnd(sgd);
	}

	/**
	 * Finds the icon under the tap with the same positions DrawTitle uses, where l is the right
	 * edge of the icon. Right-aligned, a width of 720 with three 80-pixel icons puts them at 480,
	 * 560 and 640, so a tap at x 600 selects index 1.
	 */
	@Override
	void TitleClicked(MotionEvent me) {
		if (Iconset == null)
			return;
		int l = 0;

		int i = 0;
		for (Bitmap icon : Iconset) {
			if (selectedicon == i)
				iconPaint.setAlpha(255);
			else
				iconPaint.setAlpha(120);
			i++;
			if (iconsRightAligned) {
				int w = Iconset.length * icon.getWidth();
				l = getWidth() - w;
				l += (icon.getWidth() * i);
			} else {
				if (iconlastright && i == Iconset.length)
					l = getWidth() - icon.getWidth();
				l += icon.getWidth();
			}
			if (me.getX() > (l - icon.getWidth()) && me.getX() < l) {
				selectedicon = i - 1;
				return;
			}
		}
	}

	@Override
	void TitleCancelled(MotionEvent me) {
		selectedicon = -1;
	}

	@Override
	public void DrawTitle(Canvas c) {
		if (DisableText)
			return;
		if (Iconset == null)
			return;
		int l = 0;

		int i = 0;
		for (Bitmap icon : Iconset) {
			// The selected icon is drawn at alpha 120 and the others opaque.
			if (selectedicon == i)
				iconPaint.setAlpha(120);
			else
				iconPaint.setAlpha(255);
			i++;
			if (iconsRightAligned) {
				int w = Iconset.length * icon.getWidth();
				l = getWidth() - w;
				l += (icon.getWidth() * (i - 1));
				c.drawBitmap(icon, l, 0, iconPaint);
			} else {
				if (iconlastright && i == Iconset.length)
					l = getWidth() - icon.getWidth();
				c.drawBitmap(icon, l, 0, iconPaint);
				l += icon.getWidth();
			}
		}

	}

	/**
	 * Icon sets: 0 is zoom in, zoom out and menu at the right; 1 is next and cancel for search; 2
	 * is the six selection actions; 3 is the menu alone. Any other value leaves no icons, and
	 * title taps are then ignored.
	 */
	private void Selecticon(int i) {
		Iconset = null;
		iconsRightAligned = false;
		if (i == 0) {
			Iconset = new Bitmap[3];
			Iconset[0] = CustomResourceManager.GetFitImage(getContext(), "incip.png");
			Iconset[1] = CustomResourceManager.GetFitImage(getContext(), "decip.png");
			Iconset[2] = CustomResourceManager.GetFitImage(getContext(), "topmenu.png");
			iconlastright = true;
			iconsRightAligned = true;
		} else {
			if (i == 1) {
				Iconset = new Bitmap[2];
				Iconset[0] = CustomResourceManager.GetFitImage(getContext(), "nextip.png");
				Iconset[1] = CustomResourceManager.GetFitImage(getContext(), "cancelip.png");
				iconlastright = true;
			} else {
				if (i == 2) {
					Iconset = new Bitmap[6];
					Iconset[0] = CustomResourceManager.GetFitImage(getContext(), "addnoteip.png");
					Iconset[1] = CustomResourceManager.GetFitImage(getContext(), "saveip.png");
					Iconset[2] = CustomResourceManager.GetFitImage(getContext(), "socialip.png");
					Iconset[3] = CustomResourceManager.GetFitImage(getContext(), "clipboardip.png");
					Iconset[4] = CustomResourceManager.GetFitImage(getContext(), "selallip.png");
					Iconset[5] = CustomResourceManager.GetFitImage(getContext(), "cancelip.png");
					iconlastright = true;
				} else {
					if (i == 3) {
						Iconset = new Bitmap[1];
						Iconset[0] = CustomResourceManager.GetFitImage(getContext(), "topmenu.png");
						iconlastright = true;
					}
				}
			}
		}
	}

	/**
	 * Acts on the released icon according to the mode: search, selection or reading; selectedicon
	 * is reset on each path.
	 */
	@Override
	void TitleReleased(MotionEvent me) {
		if (DisableText)
			return;
		if (Iconset == null)
			return;
		if (intextsearch != null) {
			if (selectedicon == 0) {
				CurrentPage.FindNext(intextsearch);
			} else {
				intextsearch = null;
				Selecticon(0);
			}
			selectedicon = -1;
			return;
		} else {
			if (SelectNote) {
				if (selectedicon == 0) {
					// Appends the selection and its title to the saved notes, with a separator
					// line when notes already exist.
					String Pre = DataManager.GetData(getContext()).getVal(DataManager.Setting_Notes);
					if (Pre == null)
						Pre = "";
					if (Pre.equals("") == false)
						Pre += "\r\n-----------\r\n";
					Pre += CurrentPage.GetSelText() + "\r\n(" + CurrentPage.GetCompleteTitle() + ")";

					DataManager.GetData(getContext()).setVal(DataManager.Setting_Notes, Pre.trim());
					SelectNote = false;
					if (scrollbar != null)
						scrollbar.Visible = true;
					Toast.makeText(getContext(), getResources().getString(R.string.added), 1500).show();
				} else if (selectedicon == 1) {
					note.SaveFile(getContext(), CurrentPage.GetSelText());
				} else if (selectedicon == 2) {
					note.Shrae(getContext(), CurrentPage.GetSelText());
				} else if (selectedicon == 3) {
					note.CopyClipBoard(getContext(), CurrentPage.GetSelText());
				} else if (selectedicon == 4) {
					// Select all keeps selection mode and its icons.
					CurrentPage.SelectAll();

					selectedicon = -1;
					return;
				}
				SelectNote = false;
				CancelSelnote();
				Selecticon(0);// Return Default Icons
			} else {
				if (selectedicon == 0) {
					// With SavedScale reset, ScaleText reaches its threshold at once: 1 × 1.2 =
					// 1.2, and 0.8 works the same way for zoom out.
					SavedScale = 1;
					ScaleText(1.2f);
				} else {
					if (selectedicon == 1) {
						SavedScale = 1;
						ScaleText(0.8f);
					} else {
						if (selectedicon == 2) {
							ShowMenue();
						}
					}
				}
			}
			selectedicon = -1;
		}
	}

	/**
	 * Leaves selection mode and restores the reading icons and the scrollbar.
	 */
	private void CancelSelnote() {
		SelectNote = false;
		if (scrollbar != null)
			scrollbar.Visible = true;
		Selecticon(0);
		StartSelect = null;
		EndSelect = null;
		CurSelectedKnub = -1;

	}

	/**
	 * Draws a page turn at offset Movement. Method 1 slides both pages: for next, the next page
	 * sits a full width left of the current one and both move right; otherwise the previous page
	 * enters from the right at width + Movement. Method 2 draws one page whole and the other
	 * clipped at the fold, with the roll image over the fold. Method 3 draws one page in place and
	 * slides the other's bitmap over it.
	 */
	private void DrawMovement(Canvas c, int method, boolean next) {
		if (DisableText)
			return;

		if (method == 1) {
			if (next)// Go to next page
			{
				if (CurrentPage.Next() != null) {
					Bitmap np = CurrentPage.Next().GetPage();
					c.drawBitmap(np, Movement - getWidth() - PagesDistnace, 0, null);
					if (CurrentPage != null) {
						np = CurrentPage.GetPage();
						c.drawBitmap(np, Movement, 0, null);

					}
				}
			} else {
				Bitmap cp = CurrentPage.GetPage();
				c.drawBitmap(cp, Movement - PagesDistnace, 0, null);
				if (CurrentPage.Pre() != null) {
					Bitmap np = CurrentPage.Pre().GetPage();
					c.drawBitmap(np, getWidth() + Movement, 0, null);
				}
			}
		} else if (method == 2) {
			if (next)// Go to next page
			{
				if (CurrentPage.Next() != null) {

					CurrentPage.Next().DrawPage(c);

					if (CurrentPage != null) {
						c.save();
						c.clipRect(Movement, 0, getWidth(), getHeight(), Region.Op.REPLACE);
						CurrentPage.DrawPage(c);
						c.drawBitmap(Roll, Movement - (Roll.getWidth() / 2), 0, null);
						c.restore();
					}
				}

			} else {
				CurrentPage.DrawPage(c);
				if (CurrentPage.Pre() != null) {
					c.save();
					c.clipRect(Movement + getWidth(), 0, getWidth(), getHeight(), Region.Op.REPLACE);
					CurrentPage.Pre().DrawPage(c);
					c.drawBitmap(Roll, getWidth() + Movement - (Roll.getWidth() / 2), 0, null);
					c.restore();
				}
			}
		} else if (method == 3) {
			if (next)// Go to next page
			{

				if (CurrentPage.Next() != null) {
					CurrentPage.Next().DrawPage(c);
					if (CurrentPage != null)
						c.drawBitmap(CurrentPage.GetPage(), Movement, 0, null);
				}
			} else {
				CurrentPage.DrawPage(c);
				if (CurrentPage.Pre() != null) {
					c.drawBitmap(CurrentPage.Pre().GetPage(), getWidth() + Movement, 0, null);
				}
			}
		}
	}

}
