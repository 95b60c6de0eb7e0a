package com.lanrator.HazrateMahdi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanrator.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J5 reading and J7 selection in the reader, reached by "continue reading" from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {
	static final int H = 121; // the page's top in the backpage: below the header image

	textdisplay a;
	View bp;
	TextDisplayer td;
	DataManager dm;
	/**
	 * Down time of the current gesture: every later event, the pointer ones too, carries it so the
	 * view sees one gesture.
	 */
	long down;

	@Before
	public void setUp() throws Exception {
		dm = AppRunner.freshData();
	}

	/** Opens the reader at page p of book b as the main menu's "continue reading" does. */
	private void open(int p, int b, String method) throws Exception {
		dm.setVal(DataManager.Setting_MovementMethod, method);
		dm.setVal(DataManager.Setting_LastAccessPage, "" + p);
		dm.setVal(DataManager.Setting_LastAccessBook, "" + b);
		a = AppRunner.fromMenu(3);
		bp = AppRunner.content(a);
		td = a.td;
		frames(2, "open");
	}

	/** Draws the screen n times (the reader animates in onDraw), letting layout and timers run. */
	private void frames(int n, String png) throws Exception {
		for (int i = 0; i < n; i++) {
			AppRunner.png(a, "hm-reader-" + png);
			// Advancing the main looper's clock lets posted timers and animation steps run between
			// draws.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		}
	}

	private void ev(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			down = t;
		MotionEvent e = MotionEvent.obtain(down, t, action, x, y, 0);
		bp.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	private void drag(float x0, float y0, float x1, float y1) {
		ev(MotionEvent.ACTION_DOWN, x0, y0);
		// Ten even steps, so drag(100, 700, 600, 700) moves through x = 150, 200, ..., 600.
		for (int i = 1; i <= 10; i++)
			ev(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		ev(MotionEvent.ACTION_UP, x1, y1);
	}

	/** Swipes across the page; a swipe to the right turns to the next page of this right-to-left book. */
	private int swipe(float x0, float x1) throws Exception {
		drag(x0, 700, x1, 700);
		// Thirty frames let the turn animation end before Pagenum is read.
		frames(30, "turn");
		return td.CurrentPage.Pagenum;
	}

	private void tap(float x, float y) throws Exception {
		AppRunner.tap(bp, x, y);
		frames(20, "tap");
	}

	private void longPress(float x, float y) {
		ev(MotionEvent.ACTION_DOWN, x, y);
		// Held past the long-press timeout, so the up ends a long press rather than a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		ev(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps header icon i of the selection icons: laid left to right, the last (cancel) at the right edge. */
	private void icon(int i) throws Exception {
		int w = td.Iconset[0].getWidth();
		// With icons w = 100 wide, icon 2 is tapped at x = 250; cancel (5) sits w / 2 from the
		// right edge.
		tap(i == 5 ? bp.getWidth() - w / 2 : w * i + w / 2, 50);
	}

	private String val(int setting) {
		return dm.getVal(setting);
	}

	@Test
	public void reading() throws Exception {
		open(2, 1, "0");
		AppRunner.png(a, "hm-reader-page");
		android.database.Cursor c = dm.PagePreSections(2);
		c.moveToFirst();
		assertEquals(c.getString(0) + "/\u0662", td.CurrentPage.GetTitle());
		// right to left: the first word of the second line starts at the right margin
		assertEquals(td.getWidth() - td.paddings, td.CurrentPage.Lns.elementAt(1).Words.elementAt(0).lastDrawnx, 0.5);

		assertEquals(3, swipe(100, 600));
		AppRunner.png(a, "hm-reader-turned");
		assertEquals(2, swipe(600, 100));

		float size = td.textPaint.getTextSize();
		tap(475, 50); // +
		assertTrue(td.textPaint.getTextSize() > size);
		assertEquals("" + td.textPaint.getTextSize(), val(DataManager.Setting_FontSize));
		AppRunner.png(a, "hm-reader-zoomed");
		size = td.textPaint.getTextSize();
		tap(575, 50); // -
		assertTrue(td.textPaint.getTextSize() < size);

		// the footnote marker opens the page's footnotes, the tapped one highlighted; Back closes them
		float y = H + td.CurrentPage.offsetY + td.TitleNameH + td.TitleNumH;
		TextDisplayer.Word m = null;
		for (TextDisplayer.Lines l : td.CurrentPage.Lns) {
			for (TextDisplayer.Word w : l.Words)
				if (w.SubNum != 0 && m == null) {
					m = w;
					// lastDrawnx is the word's right edge in this right-to-left layout, so its
					// middle lies w / 2 to the left.
					tap(w.lastDrawnx - w.w / 2, y + l.lineheight / 2);
				}
			y += l.lineheight;
		}
		c = dm.GEtSubtitle(m.Subid);
		c.moveToFirst();
		// Left at 0 means the footnote panel has slid fully in.
		assertEquals(0, td.SubLayout.getLeft());
		// "{*S*} " marks the highlighted footnote, which must be the tapped marker's.
		assertTrue(((TextDisplayer) td.SubLayout.getChildAt(0)).dpv.GetPageText(1).contains("{*S*} " + c.getString(0)));
		AppRunner.png(a, "hm-reader-footnote");
		a.onBackPressed();
		frames(20, "back");
		assertEquals(0, td.subdir);
		// The first Back only closes the panel; the reader stays open.
		assertFalse(a.isFinishing());
		size = td.textPaint.getTextSize();
		// Two fingers 400 apart spread to 600 apart, so the text grows.
		pinch(150, 550, 50, 650);
		assertTrue(td.textPaint.getTextSize() > size);

		// Book 1 has pages 1..7, so the track's middle is page 4.
		tap(360, 1235); // the scrollbar's middle
		assertEquals(4, td.CurrentPage.Pagenum);
		a.onBackPressed();
		// Leaving the reader stores the page and book it shows.
		assertTrue(a.isFinishing());
		assertEquals("4", val(DataManager.Setting_LastAccessPage));
		assertEquals("1", val(DataManager.Setting_LastAccessBook));
	}

	private void pinch(float x0, float x1, float x2, float x3) throws Exception {
		ev(MotionEvent.ACTION_DOWN, x0, 700);
		// Pointer index 1 shifted into the action: the second finger goes down.
		pointers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0, x1);
		for (int i = 1; i <= 10; i++)
			pointers(MotionEvent.ACTION_MOVE, x0 + (x2 - x0) * i / 10, x1 + (x3 - x1) * i / 10);
		pointers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x2, x3);
		ev(MotionEvent.ACTION_UP, x2, 700);
		frames(2, "pinch");
	}

	private void pointers(int action, float x0, float x1) {
		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		pp[0].id = 0;
		pp[1].id = 1;
		pc[0].x = x0;
		pc[1].x = x1;
		pc[0].y = pc[1].y = 700;
		// Two pointers, no meta or button state, precision 1, device 0, no edge flags, source or
		// flags.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
		bp.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	@Test
	public void menuOpensEachItem() throws Exception {
		open(2, 1, "0");
		// Row 3 (footnotes) starts no activity, so it has no class.
		Class<?>[] to = { Booktree.class, note.class, Search.class, null, Setting.class, AboutApp.class };
		// Settings (4) comes last: opening it finishes the reader, as checked below.
		for (int i : new int[] { 0, 1, 2, 3, 5, 4 }) {
			tap(670, 50); // topmenu
			if (i == 0)
				AppRunner.png(a, "hm-reader-menu");
			assertEquals(td.getWidth() / 2, td.menuLayout.getLeft());
			Rmenue r = (Rmenue) td.menuLayout.getChildAt(0);
			// Cleared first, so only the press can mark the menu invalidated.
			shadowOf(r).clearWasInvalidated();
			// Each row is lineheight tall with padding above and below; row i's middle lies (i +
			// 0.5) rows below the first padding.
			ev(MotionEvent.ACTION_DOWN, td.getWidth() * 3 / 4, H + r.padding + (i + 0.5f) * (r.lineheight + r.padding * 2));
			assertTrue("a pressed row is drawn highlighted", shadowOf(r).wasInvalidated());
			// Cancel ends the press without a click before the real tap.
			ev(MotionEvent.ACTION_CANCEL, 0, 0);
			tap(td.getWidth() * 3 / 4, H + r.padding + (i + 0.5f) * (r.lineheight + r.padding * 2));
			Intent in = shadowOf(a).getNextStartedActivity();
			if (i == 3) { // the page's footnotes, none highlighted
				assertNull(in);
				assertEquals(0, td.SubLayout.getLeft());
				a.onBackPressed();
				frames(20, "back");
			} else
				assertEquals(to[i].getName(), in.getComponent().getClassName());
			if (i == 4) {
				assertEquals(1, in.getIntExtra("bookid", 0));
				assertEquals(2, in.getIntExtra("pagenum", 0));
				assertTrue(a.isFinishing());
			}
		}
	}

	/** The provider's null beyond the first and last page stops the turn, in each movement method. */
	@Test
	public void turnsStopAtTheEnds() throws Exception {
		for (String method : new String[] { "0", "1", "2" }) {
			open(7, 2, method);
			// Book 2's last page is 7: a forward swipe stays there, a back swipe still turns.
			assertEquals(7, swipe(100, 600));
			assertEquals(6, swipe(600, 100));
		}
		open(1, 1, "2");
		assertEquals(1, swipe(600, 100));
		assertEquals(2, swipe(100, 600));
	}

	/**
	 * Lines keep at least a space between words, footnote markers too; a zoom keeps each line's
	 * kind (centred, highlighted) and gives a marker the width a page opened at that size does, the
	 * next page's words, bold ones too, their own paint's widths; a touch beside the scrollbar's track keeps the page, and its
	 * knob is drawn where the finger put it.
	 */
	@Test
	public void layoutKeepsItsShape() throws Exception {
		open(2, 1, "0");
		for (TextDisplayer.Lines l : td.CurrentPage.Lns)
			assertTrue(l.Words.size() < 2 || l.spc >= td.space - 0.5f);
		String kinds = kinds();
		// A 50 px drag is let go without turning, but the next page is laid out.
		drag(350, 700, 400, 700); // a turn begun and let go: the next page is laid out
		frames(30, "back");
		tap(475, 50); // +
		assertEquals(kinds, kinds());
		float zoomed = marker().w;
		assertEquals(3, swipe(100, 600)); // bold runs, and laid out again at the new size
		for (TextDisplayer.Lines l : td.CurrentPage.Lns)
			for (TextDisplayer.Word w : l.Words)
				if (w.SubNum == 0 && !w.Paybutton)
					assertEquals(w.OrgW, GPainterManager.TextWidth(w.wordPaint, w.W), w.w, 0.5f);
		assertEquals(2, swipe(600, 100));

		tap(8, 1235); // beside the track
		assertEquals(2, td.CurrentPage.Pagenum);
		for (float x : new float[] { 360, 600 }) {
			tap(x, 1235);
			// Knob middle within 3 px of the finger, less the panel's padding of 5.
			assertEquals(x - 5, knob(), 3); // the scrollbar lies in a panel padded by 5
		}
		// The track's inner width over 14 is the middle of its leftmost seventh: with 700 px, 50
		// px in. Right to left, that is the last page.
		tap(5 + td.scrollbar.paddings + (td.scrollbar.getWidth() - 2 * td.scrollbar.paddings) / 14f, 1235); // pages 1..7: the last seventh
		assertEquals(7, td.CurrentPage.Pagenum);
		open(2, 1, "0");
		// Reopened at the stored size, a marker is as wide as the zoom made it.
		assertEquals(marker().w, zoomed, 0.5f);
	}

	private TextDisplayer.Word marker() {
		for (TextDisplayer.Lines l : td.CurrentPage.Lns)
			for (TextDisplayer.Word w : l.Words)
				if (w.SubNum != 0)
					return w;
		return null;
	}

	private String kinds() {
		String k = "";
		for (TextDisplayer.Lines l : td.CurrentPage.Lns)
			if (!k.contains("" + l.LineType))
				k += l.LineType;
		return k;
	}

	/** The x of the knob's middle, found by its colour in the drawn scrollbar (track: #c9d3dc, #3f6ff3). */
	private float knob() {
		Bitmap b = Bitmap.createBitmap(td.scrollbar.getWidth(), td.scrollbar.getHeight(), Bitmap.Config.ARGB_8888);
		td.scrollbar.draw(new Canvas(b));
		int n = 0, sum = 0;
		for (int x = 0; x < b.getWidth(); x++) {
			int p = b.getPixel(x, b.getHeight() / 2);
			// Both track colours fail here: their greens are 0xd3 and 0x6f, not below 0x60.
			if (Color.alpha(p) == 255 && Color.green(p) < 0x60) { // the knob's dark blue (#1f4fa8)
				n++;
				sum += x;
			}
		}
		// With no knob pixel found this is 0 / 0, NaN, and the caller's assertion fails.
		return (float) sum / n;
	}

	@Test
	public void selection() throws Exception {
		open(1, 1, "0");
		longPress(400, H + 320);
		assertEquals(6, td.Iconset.length);
		String word = td.CurrentPage.GetSelText();
		assertTrue(word.length() > 0 && !word.contains(" "));
		AppRunner.png(a, "hm-reader-selected");
		// the end handle (selr) hangs under the line, left of the selection's end
		float hx = td.EndSelect.x - td.SelLeft.getWidth() / 2f;
		float hy = H + td.CurrentPage.offsetY + td.EndSelect.y + td.deflineheight / 2 + td.SelLeft.getHeight() / 2f;
		// The end handle is dragged two lines down, so the selection takes in a line break.
		drag(hx, hy, 200, hy + 2 * td.deflineheight);
		frames(2, "extended");
		String sel = td.CurrentPage.GetSelText();
		assertTrue(sel.startsWith(word + " ") && sel.contains("\r\n"));

		icon(0); // add to notes
		assertEquals(a.getString(R.string.added), ShadowToast.getTextOfLatestToast());
		String first = val(DataManager.Setting_Notes);
		// A note is the text, a line break, then a bracketed source ending in the page number,
		// here page 1.
		assertTrue(first.startsWith(sel + "\r\n(") && first.endsWith("/" + a.getString(R.string.safhe) + " \u0661)"));
		assertFalse(td.SelectNote);

		longPress(400, H + 320);
		icon(1); // save
		assertEquals(a.getString(R.string.textsaved), ShadowToast.getTextOfLatestToast());
		longPress(400, H + 320);
		icon(2); // share
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(word, share.getStringExtra(Intent.EXTRA_TEXT));
		longPress(400, H + 320);
		icon(3); // copy
		assertEquals(a.getString(R.string.clipboarok), ShadowToast.getTextOfLatestToast());
		assertEquals(word, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

		longPress(400, H + 320);
		icon(4); // select all
		String all = td.CurrentPage.GetSelText();
		assertTrue(all.startsWith(td.CurrentPage.Lns.firstElement().Words.firstElement().OrgW + " "));
		assertTrue(all.endsWith(" " + td.CurrentPage.Lns.lastElement().Words.lastElement().OrgW));
		AppRunner.png(a, "hm-reader-all");
		icon(0); // a second note follows the first after a dashed line
		// The second note's source matches the first's: same page, so the first note's tail after
		// its text is reused.
		assertEquals(first + "\r\n-----------\r\n" + all + first.substring(sel.length()), val(DataManager.Setting_Notes));

		longPress(400, H + 320);
		hx = td.EndSelect.x - td.SelLeft.getWidth() / 2f;
		hy = H + td.CurrentPage.offsetY + td.EndSelect.y + td.deflineheight / 2 + td.SelLeft.getHeight() / 2f;
		ev(MotionEvent.ACTION_DOWN, hx, hy);
		// H + 5 lies in the title band, above the first line.
		ev(MotionEvent.ACTION_MOVE, hx - 150, H + 5); // a handle dragged onto the title band stays where it was
		ev(MotionEvent.ACTION_UP, hx - 150, H + 5);
		assertEquals(word, td.CurrentPage.GetSelText());
		icon(5); // cancel
		assertFalse(td.SelectNote);
		assertNull(td.StartSelect);
		// Three icons outside selection, six while selecting.
		assertEquals(3, td.Iconset.length);
	}
}
