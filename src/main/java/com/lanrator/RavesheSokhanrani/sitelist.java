package com.lanrator.RavesheSokhanrani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;

/**
 * Site list: the six site addresses as leaves of a Tree under the header title; a tap opens the
 * address.
 */
public class sitelist extends Activity {
	/**
	 * Order matters. A row's id is its index here, and each string is both the title shown and the
	 * address opened.
	 */
	static final int[] Sites = {R.string.tit1, R.string.tit2, R.string.tit3, R.string.tit4, R.string.tit5, R.string.tit6};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Sitespage(this));
	}

	class Sitespage extends backpage {
		Bitmap Bg, bottomLeftImage;

		private Sitespage(Context c) {
			super(c);
			Bg = CustomResourceManager.GetFitImage(c, "ListBg.jpg");
			bottomLeftImage = CustomResourceManager.GetFitImage(c, "botleft.png");
			// The Tree draws its title in the header once it is this backpage's page.
			SetPage(new Tree(c, new Tree.DataProvider() {

				@Override
				public Cursor Nodes(Tree.Node Par) {
					// Rows as Tree reads them: title, id, has children; the id indexes Sites.
					MatrixCursor cr = new MatrixCursor(new String[] {"title", "id", "haschild"});
					for (int i = 0; i < Sites.length; i++)
						cr.addRow(new Object[] {getString(Sites[i]), i, 0});
					return cr;
				}

				@Override
				public void LeafeClick(Tree.Node N) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(Sites[N.id]))));
				}
			}, getString(R.string.title)));
		}

		@Override
		protected void onDraw(Canvas c) {
			// In landscape the portrait background is turned about the top-right corner, as
			// Setting does.
			if (CustomResourceManager.Getw(getContext()) > CustomResourceManager.Geth(getContext())) {
				c.save();
				// Rotating 90 degrees about (width, 0) sends a point (width + x, y) to (width - y,
				// x). The image's width then runs down the right edge and its height runs
				// leftward.
				c.rotate(90, getWidth(), 0);
				c.drawBitmap(Bg, getWidth(), 0, null);
				c.restore();
			} else c.drawBitmap(Bg, 0, 0, null);
			// This is pinned to the bottom-left corner. super.onDraw comes last so the page draws
			// over both images.
			c.drawBitmap(bottomLeftImage, 0, getHeight() - bottomLeftImage.getHeight(), null);
			super.onDraw(c);
		}
	}
}
