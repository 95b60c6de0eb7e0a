/*
 * Opens the about screen through main-menu button 5 on a fresh database and saves a picture of it.
 * It then draws the content view into a bitmap and checks two things: the header band holds
 * title-coloured pixels, and the area below the header shows the about image.
 */
package com.lanrator.HazrateMahdi;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.lanrator.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J12: the about screen shows its header title (str00000) over the about image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutTest {
	@Before
	public void data() throws Exception {
		AppRunner.freshData();
	}

	@Test
	public void titleOverTheAboutImage() throws Exception {
		Activity a = AppRunner.fromMenu(5);
		assertTrue(a instanceof AboutApp);
		AppRunner.png(a, "HM-about");
		View v = AppRunner.content(a);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// Counts header pixels of exactly 0xFFFFFC00. More than 500 such pixels means the title
		// text was drawn in the header band.
		int title = 0;
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < backpage.HeaderH; y++)
				if (b.getPixel(x, y) == 0xFFFFFC00) title++;
		assertTrue("title pixels in the header: " + title, title > 500);
		Bitmap img = BitmapFactory.decodeStream(a.getAssets().open("About.jpg"));
		// The image's centre pixel is compared with the view pixel halfway between the header's
		// bottom and the view's bottom.
		int i = img.getPixel(img.getWidth() / 2, img.getHeight() / 2), p = b.getPixel(b.getWidth() / 2, (b.getHeight() + backpage.HeaderH) / 2);
		// Shifts of 0, 8 and 16 pick out blue, green and red, each allowed a difference of 3.
		// Alpha is not compared.
		for (int sh = 0; sh < 24; sh += 8)
			assertEquals("image below the header", i >> sh & 255, p >> sh & 255, 3);
	}
}
