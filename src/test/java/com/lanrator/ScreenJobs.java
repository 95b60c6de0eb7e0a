/*
 * Tests shared by the apps, each subclass passing which main-menu buttons open continue reading
 * and notes, and at what fraction of the width the site link sits. Every test starts from fresh
 * data, and reader() stores a page and book before pressing continue reading. Because the same
 * code runs against each app's classes, page views are found by simple class name and their fields
 * are read by reflection through field(). The tests cover continue reading with and without a
 * saved page, pay, notes built from reader selections, and the site list.
 */
package com.lanrator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.lanrator.HazrateMahdi.DataManager;
import com.lanrator.HazrateMahdi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J6 continue reading, J8 pay, J11 notes and J13 site list, run in each app by its ScreensTest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ScreenJobs {
	/**
	 * The button numbers are indices as AppRunner.fromMenu takes them; sitesX is a fraction of the
	 * menu's width.
	 */
	final int continueButton, notesButton;
	final float sitesX;
	DataManager data;

	protected ScreenJobs(int continueButton, int notesButton, float sitesX) {
		this.continueButton = continueButton;
		this.notesButton = notesButton;
		this.sitesX = sitesX;
	}

	@Before
	public void freshData() throws Exception {
		data = AppRunner.freshData();
	}

	/**
	 * The last-access values must be stored before fromMenu, since continue reading opens the
	 * reader from them.
	 */
	Activity reader(int page, int book) throws Exception {
		data.setVal(DataManager.Setting_LastAccessPage, "" + page);
		data.setVal(DataManager.Setting_LastAccessBook, "" + book);
		return AppRunner.fromMenu(continueButton);
	}

	/** Draws the screen; its timers' frames advance what slides in. */
	static Bitmap draw(Activity a, int frames) {
		View v = AppRunner.content(a);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		// Each draw onto the same bitmap is one frame, so more frames let sliding parts advance
		// further.
		for (int i = 0; i < frames; i++)
			v.draw(new Canvas(b));
		return b;
	}

	/** The screen's page: its TextDisplayer among the backpage's views. */
	static View page(Activity a) {
		ViewGroup bp = (ViewGroup) AppRunner.content(a);
		for (int i = 0; i < bp.getChildCount(); i++)
			if (bp.getChildAt(i).getClass().getSimpleName().equals("TextDisplayer"))
				return bp.getChildAt(i);
		return null;
	}

	static String shownText(Activity a) throws Exception {
		Object dpv = field(page(a), "dpv");
		java.lang.reflect.Method m = dpv.getClass().getMethod("GetPageText", int.class);
		m.setAccessible(true);
		// Returns the text of page 1 from the TextDisplayer's dpv, found and called by reflection.
		return (String) m.invoke(dpv, 1);
	}

	static String yes() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before the click, since the positive button dismisses the dialog.
		String message = shadowOf(d).getMessage().toString();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.idle();
		return message;
	}

	@Test
	public void continueReadingOpensTheSavedPageOrSaysNoneIsSaved() throws Exception {
		// With nothing saved, fromMenu gives null and a toast shows nolastaccess; the start
		// screen's view supplies a context for the string.
		assertNull(AppRunner.fromMenu(continueButton));
		assertEquals(AppRunner.content(AppRunner.start()).getContext().getString(R.string.nolastaccess), ShadowToast.getTextOfLatestToast());

		Activity r = reader(5, 2);
		assertEquals("textdisplay", r.getClass().getSimpleName());
		AppRunner.png(r, r.getPackageName() + "-continue-page5");
		// Cleared before Back, so the 5 and 2 checked afterwards must have been written by the
		// reader as it closes.
		data.setVal(DataManager.Setting_LastAccessPage, "");
		r.onBackPressed();
		assertTrue(r.isFinishing());
		assertEquals("5", data.getVal(DataManager.Setting_LastAccessPage));
		assertEquals("2", data.getVal(DataManager.Setting_LastAccessBook));
	}

	@Test
	public void payAsksThenTheStoreAnswersUnpaidUnlessATestMakesItPaid() throws Exception {
		Activity r = reader(7, 2);
		Bitmap b = draw(r, 1);
		// Scans up from the bottom row at x = width/2 − width/5 (for example, 240 on an 800-wide
		// bitmap), stopping at the first row whose low byte (blue) is at most 0x80.
		int y = b.getHeight() - 1;
		// the pay button: the lowest row whose middle is the button's grey
		while (y > 0 && (b.getPixel(b.getWidth() / 2 - b.getWidth() / 5, y) & 0xff) > 0x80)
			y--;
		View v = AppRunner.content(r);
		// The tap lands 10 pixels above the row where the scan stopped.
		AppRunner.tap(v, b.getWidth() / 2, y - 10);
		assertEquals(r.getString(R.string.pay), yes());
		assertEquals(r.getString(R.string.noactivation), ShadowToast.getTextOfLatestToast());
		// Unpaid, the stored purchase code stays empty.
		assertEquals("", data.getVal(DataManager.Setting_PurchaseCode));

		IabHelper.setPaid(true);
		try {
			AppRunner.tap(v, b.getWidth() / 2, y - 10);
			yes();
		} finally {
			IabHelper.setPaid(false);
		}
		assertEquals(r.getString(R.string.activationok), ShadowToast.getTextOfLatestToast());
		// Once paid, the stored purchase code equals data.GetUI for this activity.
		assertEquals(data.GetUI(r), data.getVal(DataManager.Setting_PurchaseCode));
		assertNotNull(AppRunner.content(AppRunner.start()));
	}

	/** A field of an app's page classes, which this test, shared by both apps, reaches by name. */
	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static java.util.Vector<?> words(Object line) throws Exception {
		return (java.util.Vector<?>) field(line, "Words");
	}

	static void longPress(View v, float x, float y) {
		AppRunner.touch(v, MotionEvent.ACTION_DOWN, x, y);
		// One second of main-looper time between down and up makes the touch a long press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppRunner.touch(v, MotionEvent.ACTION_UP, x, y);
	}

	/** Long-presses a word of the reader's page p of book b and taps the note icon. */
	void addNote(int page, int book) throws Exception {
		Activity r = reader(page, book);
		View v = AppRunner.content(r);
		draw(r, 1);
		// Long-presses the middle of the view a third of the way down; the tap at (20, 20) then
		// hits the first header icon, which adds the note.
		longPress(v, v.getWidth() / 2, v.getHeight() / 3);
		AppRunner.png(r, r.getPackageName() + "-selection");
		AppRunner.tap(v, 20, 20);
		assertEquals(r.getString(R.string.added), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notesShowNoTextThenTheNotesTheReaderAddedWhoseWordsSelect() throws Exception {
		Activity n = AppRunner.fromMenu(notesButton);
		assertEquals("note", n.getClass().getSimpleName());
		// With no notes stored, the page shows the notext string.
		assertEquals(n.getString(R.string.notext), shownText(n));

		addNote(1, 1);
		addNote(5, 2);
		String notes = data.getVal(DataManager.Setting_Notes);
		// Two added notes are joined by a dashed line.
		assertTrue(notes, notes.contains("\r\n-----------\r\n"));

		n = AppRunner.fromMenu(notesButton);
		assertEquals(notes, shownText(n));
		draw(n, 1);
		AppRunner.png(n, n.getPackageName() + "-notes");
		// the second note's word, ending the line after the dashes, long-pressed where it is drawn
		View bp = AppRunner.content(n), td = page(n);
		Object page = field(td, "CurrentPage");
		java.util.Vector<?> lines = (java.util.Vector<?>) field(page, "Lns");
		int i = 0;
		// If no line ends with the dashes, lines.get runs past the end and throws.
		while (!field(words(lines.get(i)).lastElement(), "OrgW").equals("-----------"))
			i++;
		Object line = lines.get(i + 1), word = words(line).lastElement();
		// lastDrawnx is the word's right end, as the text runs right to left, so subtracting half
		// its width gives its middle.
		float x = (float) field(word, "lastDrawnx") - (float) field(word, "w") / 2;
		// y adds the TextDisplayer's top, the page's offsetY, the line's AbsoluteY and half its
		// height.
		float y = td.getTop() + (float) field(page, "offsetY") + (float) field(line, "AbsoluteY") + (float) field(line, "lineheight") / 2;
		longPress(bp, x, y);
		int w = ((Bitmap[]) field(td, "Iconset"))[0].getWidth();
		// Centre of the fourth icon: three icon widths plus half of one.
		AppRunner.tap(bp, w * 3 + w / 2, 50); // copy
		ClipboardManager cm = (ClipboardManager) n.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(field(word, "OrgW"), cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void siteListListsTheSitesAndOpensOne() throws Exception {
		Activity m = AppRunner.mainMenu();
		View v = AppRunner.content(m);
		// Five pixels above the menu's bottom, at the subclass's sitesX fraction of the width.
		AppRunner.tap(v, v.getWidth() * sitesX, v.getHeight() - 5);
		Activity s = AppRunner.next(m);
		assertEquals("sitelist", s.getClass().getSimpleName());
		// Eighty frames let the site list slide fully in before the capture and the tap.
		draw(s, 80);
		AppRunner.png(s, s.getPackageName() + "-sites");
		// x reuses the menu view's width; the tap at y = 160 is expected to hit the site whose
		// link is the tit1 string.
		AppRunner.tap(AppRunner.content(s), v.getWidth() / 2, 160);
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(s.getString(R.string.tit1), i.getDataString());
	}
}
