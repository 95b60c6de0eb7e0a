package com.lanrator;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app of this run's apk from its Splash and writes target/PACKAGE-start-SCREEN.png of each
 * screen shown; a touch moves the Splash on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Activity a = AppRunner.start();
		// Ends when a screen starts no further activity.
		while (a != null) {
			AppRunner.png(a, a.getPackageName() + "-start-" + a.getClass().getSimpleName());
			// A touch near the corner moves the Splash on.
			AppRunner.tap(AppRunner.content(a), 1, 1);
			a = AppRunner.next(a);
		}
	}
}
