/*
 * Drives the main menu through Robolectric. A tap on the start screen leads to the
 * RavesheSokhanrani menu, which is then built from the intent it started. Each of six buttons,
 * located through the view's public MenuPos field, is pressed and compared pixel by pixel before
 * and after, then released to check which activity it starts. A cancelled press and two taps on
 * the bottom band follow. Finally the menu's private Ftimer is shown to be cancelled once the
 * activity is destroyed.
 */
package com.lanrator.RavesheSokhanrani;

import com.lanrator.HazrateMahdi.DataManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.lanrator.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** J3: each menu button highlights while pressed and opens its screen on release; the bottom band opens the site list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {
	DataManager d;

	@Before
	public void data() throws Exception {
		d = AppRunner.freshData();
	}

	@Test
	public void buttonsHighlightAndOpenTheirScreens() throws Exception {
		// opens[i] is the activity expected from button i of MenuPos, in the same order. The last
		// one, textdisplay, is continue reading, so it needs the page and book stored just below.
		Class<?>[] opens = {note.class, Search.class, Setting.class, Booktree.class, AboutApp.class, textdisplay.class};
		d.setVal(DataManager.Setting_LastAccessPage, "6");
		d.setVal(DataManager.Setting_LastAccessBook, "2");
		Activity s = AppRunner.start();
		AppRunner.tap(AppRunner.content(s), 1, 1);
		// The start screen's tap only queued an Intent; building the activity from it with setup()
		// takes it through create, start and resume, so its view is laid out.
		ActivityController<RavesheSokhanrani> c = Robolectric.buildActivity(RavesheSokhanrani.class, shadowOf(s).getNextStartedActivity()).setup();
		Activity m = c.get();
		View v = AppRunner.content(m);
		// Each row is read as left, top, right, bottom, since centres come from b[0]+b[2] and
		// b[1]+b[3].
		float[][] pos = (float[][]) v.getClass().getField("MenuPos").get(v);
		for (int i = 0; i < 6; i++) {
			// o is the next button, wrapping from 5 back to 0; its centre serves as a pixel that
			// must not change.
			float[] b = pos[i], o = pos[(i + 1) % 6];
			// The cast binds before the division, so the halving is an integer division: for
			// example, 101.6 + 300 becomes 401, then 200.
			int x = (int) (b[0] + b[2]) / 2, y = (int) (b[1] + b[3]) / 2;
			int ox = (int) (o[0] + o[2]) / 2, oy = (int) (o[1] + o[3]) / 2;
			Bitmap up = draw(v);
			AppRunner.touch(v, MotionEvent.ACTION_DOWN, x, y);
			Bitmap down = draw(v);
			if (i == 0) AppRunner.png(m, "RS-menu-pressed");
			assertNotEquals("button " + i + " highlighted", up.getPixel(x, y), down.getPixel(x, y));
			assertEquals("only the pressed box", up.getPixel(ox, oy), down.getPixel(ox, oy));
			AppRunner.touch(v, MotionEvent.ACTION_UP, x, y);
			Intent in = shadowOf(m).getNextStartedActivity();
			assertEquals(opens[i].getName(), in.getComponent().getClassName());
			// Two extras packed into one number: book 2 and page 6 give 206, matching the
			// LastAccess values stored above.
			if (i == 5) assertEquals(2 * 100 + 6, in.getIntExtra("bookid", 0) * 100 + in.getIntExtra("Page", 0));
		}
		// band lies 10 pixels above the bottom, and u scales an 800-wide layout to the view, so on
		// an 800-pixel view the taps fall 20 and 40 pixels right of centre.
		float band = v.getHeight() - 10, cen = v.getWidth() / 2f, u = v.getWidth() / 800f;
		AppRunner.touch(v, MotionEvent.ACTION_DOWN, (pos[0][0] + pos[0][2]) / 2, (pos[0][1] + pos[0][3]) / 2);
		AppRunner.touch(v, MotionEvent.ACTION_CANCEL, 0, 0); // a press taken back: the band's releases below open nothing
		AppRunner.tap(v, cen + 20 * u, band);
		assertNull(shadowOf(m).getNextStartedActivity());
		AppRunner.tap(v, cen + 40 * u, band);
		assertEquals(sitelist.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		// Ftimer is private and is read before destroy, so the Timer object is held for the check
		// after teardown.
		java.lang.reflect.Field t = v.getClass().getDeclaredField("Ftimer");
		t.setAccessible(true);
		java.util.Timer timer = (java.util.Timer) t.get(v);
		c.pause().stop().destroy(); // the menu closed: its redraw timer has stopped
		// Timer.schedule throws IllegalStateException once the timer has been cancelled, which is
		// what the destroy is expected to do.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new java.util.TimerTask() { public void run() {} }, 1));
	}

	private static Bitmap draw(View v) {
		// ARGB_8888 keeps exact colours, so getPixel comparisons between two draws are meaningful.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}
}
