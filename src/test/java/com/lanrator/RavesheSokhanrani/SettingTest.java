/*
 * Exercises the Setting screen in two ways. Opened from the reader's menu, it chooses font, size
 * and movement, then checks the stored values, the sample text's width and the reader reopened by
 * Back. Opened from the main menu for a series of stored sizes, it checks which size choice is
 * preselected. The @After clears the cached font so each test starts from the stored font.
 */
package com.lanrator.RavesheSokhanrani;

import com.lanrator.HazrateMahdi.DataManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.lanrator.AppRunner;
import com.lanrator.SettingElemnets.ComboControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** J10: font, size and movement choices are stored and used by the reader; opened from the reader, Back returns to its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTest {
	DataManager d;

	@Before
	public void data() throws Exception {
		d = AppRunner.freshData();
	}

	/** The chosen font stays cached in a static; later tests start from the stored first font. */
	@After
	public void dropFont() {
		CustomResourceManager.ClearFont(null);
	}

	@Test
	public void choicesAreStoredAndUsedByTheReader() throws Exception {
		d.setVal(DataManager.Setting_LastAccessPage, "2");
		d.setVal(DataManager.Setting_LastAccessBook, "1");
		textdisplay r = AppRunner.fromMenu(5);
		View v = AppRunner.content(r);
		// Twenty-five draws with idling let the reader animate. On the fifth, a tap near the
		// top-right corner opens the menu that the remaining frames slide in.
		for (int i = 0; i < 25; i++) {
			if (i == 5) tap(v, v.getWidth() - 40, 40);
			v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
			AppRunner.idle();
		}
		// Aims at the middle of the fifth menu row: HeaderH plus 4.5 rows of 70 × 4/3 units,
		// scaled by width/800. On an 800-wide view that is HeaderH + 420 pixels.
		tap(v, v.getWidth() * 3 / 4, backpage.HeaderH + v.getWidth() / 800f * 70 * 4 / 3 * 4.5f);
		Setting s = AppRunner.next(r);
		Setting.Stng st = (Setting.Stng) s.settingsView.page;
		// Children 0, 1 and 3 are the font, size and movement combos. Item 2 of the font combo
		// stores "3" and item 2 of the size combo stores 1.7 × SampleTextSize, as the assertion
		// below shows.
		choose(st.HoldingLayout.getChildAt(0), 2);
		choose(st.HoldingLayout.getChildAt(1), 2);
		choose(st.HoldingLayout.getChildAt(3), 1);
		AppRunner.png(s, "RS-setting");
		float size = CustomResourceManager.SampleTextSize * 1.7f;
		assertEquals("3 " + size + " 1", d.getVal(DataManager.Setting_FontType) + " " + d.getVal(DataManager.Setting_FontSize) + " " + d.getVal(DataManager.Setting_MovementMethod));
		// width() measures with Font3 at the same size, so equal widths show the sample uses both
		// the chosen font and size.
		assertEquals(width(s, size), st.sampleTextView.getPaint().measureText(s.getString(R.string.SampleText)), 0.01);
		s.onBackPressed();
		Intent in = shadowOf(s).peekNextStartedActivity();
		assertEquals(1, in.getIntExtra("bookid", 0));
		textdisplay r2 = AppRunner.next(s);
		AppRunner.png(r2, "RS-reader-after-setting");
		assertEquals(2, r2.td.CurrentPage.Pagenum);
		assertEquals("1", r2.td.MovementMethod);
		// The reader reopened after Back measures the same width, so its text paint took the
		// stored font and size.
		assertEquals(width(s, size), r2.td.textPaint.measureText(s.getString(R.string.SampleText)), 0.01);
	}

	@Test
	public void storedSizeMapsBackToItsChoice() throws Exception {
		Activity m = AppRunner.mainMenu();
		// Each stored size pairs with the size-combo index expected for it. For example, 0 and 1.1
		// map to 1, .6 and .8 to 0, and 1.5 and 1.7 to 2.
		float[] sizes = {0, .6f, .8f, 1.1f, 1.3f, 1.5f, 1.7f};
		int[] choices = {1, 0, 0, 1, 1, 2, 2};
		for (int i = 0; i < sizes.length; i++) {
			// The size is stored as the string of the multiplied float, just as the reader stores
			// it.
			d.setVal(DataManager.Setting_FontSize, sizes[i] * CustomResourceManager.SampleTextSize + "");
			// The tap at (600, 490) on the main menu is expected to open Setting, which
			// AppRunner.next then starts with the new stored size.
			tap(AppRunner.content(m), 600, 490);
			Setting s = AppRunner.next(m);
			assertEquals("size " + sizes[i], choices[i], ((ComboControl) ((Setting.Stng) s.settingsView.page).HoldingLayout.getChildAt(1)).CurSel);
		}
	}

	/** The width of the sample text in Font3, the third font, at this size. */
	private static float width(Activity a, float size) {
		Paint p = new Paint();
		p.setTypeface(Typeface.createFromAsset(a.getAssets(), "Font3.otf"));
		p.setTextSize(size);
		return p.measureText(a.getString(R.string.SampleText));
	}

	/** Presses the combo a little past the show-press delay, releases, and picks the item. */
	private static void choose(View combo, int item) {
		AppRunner.touch(combo, MotionEvent.ACTION_DOWN, combo.getWidth() / 2, combo.getHeight() * 0.6f);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
		AppRunner.touch(combo, MotionEvent.ACTION_UP, combo.getWidth() / 2, combo.getHeight() * 0.6f);
		// The latest AlertDialog is the combo's list; clicking an item picks that choice, and
		// idling lets its handler store it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		AppRunner.idle();
	}

	private static void tap(View v, float x, float y) {
		AppRunner.touch(v, MotionEvent.ACTION_DOWN, x, y);
		AppRunner.touch(v, MotionEvent.ACTION_UP, x, y);
	}
}
