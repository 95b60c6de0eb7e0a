/*
 * Drives the Search activity opened by main-menu button 1. Each find types a phrase, picks a mode
 * radio and presses search, then returns the page numbers held in the tagged result rows, or an
 * empty list when an alert is showing. The first case also turns the device while the search is
 * held open and follows a row into the reader. The second reads each reader word's private Matched
 * flag. The third compares the three modes and two spellings differing in one letter form.
 */
package com.lanrator.RavesheSokhanrani;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrator.AppRunner;
import com.lanrator.SettingElemnets.Radio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J9: a phrase lists its pages with book title and snippet; a row opens the reader there; nothing found says notfound. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {
	@Before
	public void data() throws Exception {
		AppRunner.freshData();
	}

	@Test
	public void listsPagesAndOpensTheReaderThere() throws Exception {
		Search s = AppRunner.fromMenu(1);
		// Mode 1 with turn set, so the database transaction keeps the search running across
		// onConfigurationChanged; the phrase's leading space is dropped from SearchKeys below.
		assertEquals(Arrays.asList(5, 6), find(s, " مخاطب تمرین", 1, true));
		AppRunner.png(s, "RS-search");
		// old keeps the backpage from before the turn, so its destroyed flag can be checked after
		// the page is rebuilt.
		backpage old = s.page;
		s.onConfigurationChanged(s.getResources().getConfiguration()); // turned again: the rows keep the phrase, the old page's timer stops
		assertTrue(old.destroyed);
		LinearLayout row = ((Search.SearchPanel) s.page.page).LastRows.get(1);
		assertTrue(((TextView) row.getChildAt(0)).getText().toString().contains("فنون اجرا(\u0665)"));
		// Only rows with a tag are results; each result's second child, the snippet, must contain
		// both words of the phrase.
		for (LinearLayout l : ((Search.SearchPanel) s.page.page).LastRows)
			if (l.getTag() != null) for (String w : new String[]{"مخاطب", "تمرین"})
				assertTrue("snippet shows " + w, ((TextView) l.getChildAt(1)).getText().toString().contains(w));
		tap(row);
		// peek leaves the intent queued, so AppRunner.next can start the reader from it.
		Intent in = shadowOf(s).peekNextStartedActivity();
		assertEquals(textdisplay.class.getName(), in.getComponent().getClassName());
		assertEquals(2, in.getIntExtra("bookid", 0));
		assertEquals(5, in.getIntExtra("Page", 0));
		// SearchMethod carries the chosen mode index, 1 here.
		assertEquals(1, in.getIntExtra("SearchMethod", -1));
		assertArrayEquals(new String[]{"مخاطب", "تمرین"}, in.getStringArrayExtra("SearchKeys"));
		Activity r = AppRunner.next(s);
		AppRunner.png(r, "RS-search-reader");
		// The same two words in mode 0 find nothing, so find returns an empty list and the latest
		// dialog shows notfound.
		assertEquals(Arrays.asList(), find(s, "مخاطب تمرین", 0));
		assertEquals(s.getString(R.string.notfound), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Whole phrase: a phrase whose words end one line and start the next is marked on both lines. */
	@Test
	public void aPhraseOverTwoLinesIsMarked() throws Exception {
		Search s = AppRunner.fromMenu(1);
		assertEquals(Arrays.asList(5), find(s, "دست می", 0));
		tap(((Search.SearchPanel) s.page.page).LastRows.get(1));
		textdisplay r = AppRunner.next(s);
		AppRunner.png(r, "RS-search-two-lines");
		// Matched is private, so it is read by reflection for each word on the reader's current
		// page.
		java.lang.reflect.Field m = TextDisplayer.Word.class.getDeclaredField("Matched");
		m.setAccessible(true);
		List<String> marked = new ArrayList<>();
		for (TextDisplayer.Lines l : r.td.CurrentPage.Lns)
			for (TextDisplayer.Word w : l.Words)
				if (m.getBoolean(w)) marked.add(r.td.CurrentPage.Lns.indexOf(l) + w.OrgW);
		// Each entry is a line index followed by the word. Removing every non-digit leaves the
		// first marked line's index, and the list must then be exactly that line's word and the
		// next line's word.
		int line = Integer.parseInt(marked.get(0).replaceAll("\\D", ""));
		assertEquals(Arrays.asList(line + "دست", (line + 1) + "می"), marked);
	}

	@Test
	public void threeModesAndArabicLetters() throws Exception {
		Search s = AppRunner.fromMenu(1);
		// Mode 2 lists more pages for this phrase (2, 3, 5, 6, 7) than mode 1 listed (5, 6).
		assertEquals(Arrays.asList(2, 3, 5, 6, 7), find(s, "مخاطب تمرین", 2));
		assertEquals(Arrays.asList(3, 5, 7), find(s, "توجه مخاطب", 0));
		assertEquals(Arrays.asList(5), find(s, "آینه", 1));
		assertEquals(Arrays.asList(5), find(s, "آينه", 0));
	}

	private static List<Integer> find(Search s, String phrase, int m) throws Exception {
		return find(s, phrase, m, false);
	}

	/** Types the phrase, picks mode radio m (CB1..CB3), presses search, turns the device if asked, and waits; the pages listed, empty with notfound shown. */
	private static List<Integer> find(Search s, String phrase, int m, boolean turn) throws Exception {
		Search.SearchPanel p = (Search.SearchPanel) s.page.page;
		p.Et.setText(phrase);
		// m picks CB1, CB2 or CB3; the radio is tapped only when unchecked, so an already chosen
		// mode is not toggled.
		Radio r = new Radio[]{p.CB1, p.CB2, p.CB3}[m];
		if (!r.isChecked()) tap(r);
		if (turn) AppRunner.database().beginTransaction(); // held, so the search is still running when the device turns
		tap(s.searchButton);
		if (turn) {
			s.onConfigurationChanged(s.getResources().getConfiguration());
			// Ending the transaction after the turn lets the held search finish against the
			// rebuilt page.
			AppRunner.database().endTransaction();
		}
		// Polls up to 100 times, 20 ms apart (about two seconds), idling the main looper each time
		// so the search's result can be posted; the assertion fails if the progress dialog is
		// still up.
		for (int i = 0; i < 100 && p.pd.isShowing(); i++) { Thread.sleep(20); AppRunner.idle(); }
		assertFalse(p.pd.isShowing());
		List<Integer> pages = new ArrayList<>();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A showing alert means nothing was found, so the previous search's rows are not read.
		if (d != null && d.isShowing()) return pages;
		// Untagged rows are not results; each Row tag's pagen gives the page listed.
		for (LinearLayout l : ((Search.SearchPanel) s.page.page).LastRows) if (l.getTag() != null) pages.add(((Search.SearchPanel.Row) l.getTag()).pagen);
		return pages;
	}

	private static void tap(View v) {
		// A down and an up at (5, 5), inside the view, act as a click.
		AppRunner.touch(v, MotionEvent.ACTION_DOWN, 5, 5);
		AppRunner.touch(v, MotionEvent.ACTION_UP, 5, 5);
	}
}
