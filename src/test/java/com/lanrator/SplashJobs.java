/*
 * Abstract Robolectric tests, run through a subclass in each app, that check the app's Splash
 * screen and its purchase-code copy check. Before each test, freshData replaces the shared data.
 * The first test draws the Splash and moves it to the main menu, once by a touch and once by its
 * timer. The second sets a purchase code and checks whether the Splash refuses or opens.
 */
package com.lanrator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanrator.HazrateMahdi.DataManager;
import com.lanrator.HazrateMahdi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1 start and J2 copy check, run in each app by its SplashTest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class SplashJobs {
	DataManager data;

	@Before
	public void freshData() throws Exception {
		data = AppRunner.freshData();
	}

	@Test
	public void splashShowsIgnoresBackAndOpensTheMainMenuOnATouchOrAfterFiveSeconds() throws Exception {
		Activity s = AppRunner.start();
		View v = AppRunner.content(s);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// The pixel near the corner must match the expected colour exactly, alpha included.
		assertEquals(0xff4cabed, b.getPixel(1, 1));
		s.onBackPressed();
		assertFalse(s.isFinishing());
		assertNull(shadowOf(s).getNextStartedActivity());

		AppRunner.tap(v, 1, 1);
		String pkg = s.getPackageName();
		// The main menu class is the package plus its own last segment, dot included: a package
		// a.b.c gives a.b.c.c.
		assertEquals(pkg + pkg.substring(pkg.lastIndexOf('.')), AppRunner.next(s).getClass().getName());
		assertTrue(s.isFinishing());

		ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(pkg + ".Splash").asSubclass(Activity.class)).setup();
		c.recreate(); // a turn before five seconds: the main menu still starts once
		// Sleeps past the five seconds, and idle then runs the timer's pending work.
		Thread.sleep(5300);
		AppRunner.idle();
		assertEquals(pkg + pkg.substring(pkg.lastIndexOf('.')), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		// A second start after a null here shows the recreate did not start the menu twice.
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void copyCheckRefusesAnotherDevicesPurchaseCodeAndPassesThisOne() throws Exception {
		// This code is not the one this device produces, so the Splash shows the refusal and no
		// content.
		data.setVal(DataManager.Setting_PurchaseCode, "0123456789ABCDEF");
		Activity s = AppRunner.start();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(s.getString(R.string.invalidapp), shadowOf(d).getMessage().toString());
		assertNull(AppRunner.content(s));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.idle();
		assertTrue(s.isFinishing());
		assertNull(shadowOf(s).getNextStartedActivity());

		// The code from GetUI for this device lets the next start pass the check.
		data.setVal(DataManager.Setting_PurchaseCode, data.GetUI(s));
		Activity own = AppRunner.start();
		assertNotNull(AppRunner.content(own));
	}
}
