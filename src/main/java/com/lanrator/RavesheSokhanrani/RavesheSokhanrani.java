/*
 * An activity whose whole screen is one hand-drawn menu page. When the page is built it picks the
 * background and highlight images whose aspect ratio is nearest the screen's height-to-width
 * ratio. It scales that layout's six hotspot rectangles into screen pixels and starts a timer that
 * asks for a redraw every 40 ms. A touch down inside a hotspot stores its index in selected, and
 * onDraw then paints the highlight image clipped to that rectangle. The following touch up opens
 * that entry's activity. A touch down in the bottom strip instead arms fdown, and an up on the
 * right side of that strip opens sitelist.
 */
package com.lanrator.RavesheSokhanrani;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import com.lanrator.HazrateMahdi.DataManager;

import java.util.Timer;
import java.util.TimerTask;

public class RavesheSokhanrani extends Activity {
	/**
	 * Height-to-width ratios of the available layouts; the index chosen here picks bg_N.jpg,
	 * sel_N.png and row N of Poses, so the six entries line up with the six rows of Poses.
	 */
	static float[] aspects = { 1.706F, 1.4F, 1.5F, 1.6F, 1.333F, 1.777F };
	static float[] menu = { .81F, 1f, 1f, 1f, 1.75f };

	// Returns the index of the value closest to myNumber
	public static int nearNum(float myNumber, float aspects[]) {
		// The array must not be empty, since aspects[0] is read first. Ties keep the earlier index
		// because only a strictly smaller distance replaces it. Example: for 1.78 the distances to
		// 1.706 and 1.777 are 0.074 and 0.003, so index 5 is returned.
		int idx = 0;
		float cdistance;
		float distance = Math.abs(aspects[idx] - myNumber);
		for (int c = 1; c < aspects.length; c++) {
			cdistance = Math.abs(aspects[c] - myNumber);
			if (cdistance < distance) {
				idx = c;
				distance = cdistance;
			}
		}
		return idx;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new MainPage(this));
	}

	private static class MainPage extends View {
		/**
		 * For each layout index, six rectangles {left, top, right, bottom} in the pixels of the
		 * unscaled background image, one per menu entry in the order of the switch in
		 * onTouchEvent.
		 */
		public float[][][] Poses = {
				{ { 78f, 338f, 182f, 456f }, { 262f, 343f, 372f, 459f },
						{ 444f, 343f, 554f, 461f }, { 256f, 527f, 363f, 642f },
						{ 447f, 524f, 554f, 641f }, { 442f, 704f, 554f, 821f } },
				{ { 133f, 359f, 261f, 497f }, { 359f, 365f, 495f, 500f },
						{ 588f, 359f, 726f, 501f }, { 359f, 589f, 499f, 723f },
						{ 587f, 593f, 723f, 731f }, { 585f, 812f, 723f, 947f } },
				{ { 127f, 402f, 255f, 539f }, { 355f, 409f, 499f, 540f },
						{ 593f, 408f, 736f, 542f }, { 359f, 637f, 490f, 777f },
						{ 596f, 631f, 727f, 785f }, { 596f, 864f, 732f, 1016f } },
				{ { 124f, 428f, 254f, 573f }, { 356f, 428f, 499f, 581f },
						{ 605f, 427f, 738f, 581f }, { 353f, 675f, 493f, 822f },
						{ 600f, 674f, 742f, 822f }, { 602f, 905f, 733f, 1057f } },
				{ { 276f, 542f, 489f, 786f }, { 687f, 560f, 909f, 783f },
						{ 1104f, 563f, 1326f, 783f }, { 684f, 971f, 918f, 1194f },
						{ 1101f, 965f, 1323f, 1209f },
						{ 1110f, 1370f, 1314f, 1605f } },
				{ { 123f, 421f, 233f, 558f }, { 334f, 425f, 450f, 557f },
						{ 552f, 419f, 665f, 561f }, { 325f, 642f, 456f, 774f },
						{ 549f, 641f, 663f, 774f }, { 553f, 840f, 663f, 981f } } };

		/**
		 * Poses[fasp] converted to screen pixels; both the hit test and the clip in onDraw use it.
		 */
		public float[][] MenuPos = new float[6][4];
		/**
		 * Screen size divided by the original background size, one factor per axis.
		 */
		float resaspectx = 1f, resaspecty = 1f;
		Bitmap Bg, Menusel;
		/**
		 * True only while the current gesture began in the bottom strip.
		 */
		boolean fdown = false;
		/**
		 * Index of the pressed hotspot, or -1 when none is pressed.
		 */
		int selected = -1;

		Timer Ftimer;

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// Stops the timer thread, so it no longer posts redraws for a page that has left its
			// window.
			Ftimer.cancel();
		}

		public MainPage(final RavesheSokhanrani activity) {
			super(activity);
			// The timer redraws about 25 times a second from its own thread, which is why
			// postInvalidate is used and not invalidate, until the page leaves its window.
			Ftimer = new Timer(); // At this line a new Thread will be
										// created
			Ftimer.schedule(new TimerTask() { // delay 40ms, repeat every 40ms
						@Override
						public void run() {
							postInvalidate();
						}
					}, 40, 40);

			// Height over width, e.g. 1280 / 720 = 1.777, which picks layout 5.
			float asp = (float) CustomResourceManager.Geth(getContext())
					/ CustomResourceManager.Getw(getContext());
			int fasp = nearNum(asp, aspects);

			Bg = CustomResourceManager.GetImage(getContext(), "bg_" + fasp
					+ ".jpg");
			Menusel = CustomResourceManager.GetImage(getContext(), "sel_"
					+ fasp + ".png");
			// The factors are computed before Bg and Menusel are replaced by resized copies, so
			// they relate the screen to the image that Poses was measured on.
			resaspectx = (float) CustomResourceManager.Getw(getContext())
					/ Bg.getWidth();
			resaspecty = (float) CustomResourceManager.Geth(getContext())
					/ Bg.getHeight();
			Bg = CustomResourceManager.GetResizedImage(
					CustomResourceManager.Getw(getContext()), Bg);
			Menusel = CustomResourceManager.GetResizedImage(
					CustomResourceManager.Getw(getContext()), Menusel);

			// Columns 0 and 2 are x coordinates and take the horizontal factor; columns 1 and 3
			// take the vertical one. Example: with resaspectx 1.125, a left edge of 123 becomes
			// 138.375.
			for (int i = 0; i < 6; i++)
				for (int j = 0; j < 4; j++)
					if (j == 0 || j == 2)
						MenuPos[i][j] = Poses[fasp][i][j] * resaspectx;
					else
						MenuPos[i][j] = Poses[fasp][i][j] * resaspecty;
		}

		private float fit(float val) {
			return CustomResourceManager.GetFit(getContext(), val);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The background is stretched over the whole view, whatever size the resized bitmap
			// has.
			canvas.drawBitmap(Bg, new Rect(0, 0, Bg.getWidth(), Bg.getHeight()),
					new Rect(0, 0, getWidth(), getHeight()), null);
			if (selected != -1) {
				canvas.save();
				// REPLACE makes the clip exactly the selected rectangle, so only that part of the
				// full-screen highlight image shows. The save and restore keep the clip from
				// affecting later drawing.
				canvas.clipRect(MenuPos[selected][0], MenuPos[selected][1],
						MenuPos[selected][2], MenuPos[selected][3],
						Region.Op.REPLACE);
				canvas.drawBitmap(Menusel, new Rect(0, 0, Menusel.getWidth(),
						Menusel.getHeight()), new Rect(0, 0, getWidth(),
						getHeight()), null);
				canvas.restore();
			}
		}

		@Override
		public boolean onTouchEvent(final MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			// getWidth() / 2 is integer division, so an odd width such as 721 gives 360.
			float cen = getWidth() / 2;
			float rig = cen + fit(150f);
			float lef = cen - fit(150f);
			// The bottom strip is fit(150) tall, measured up from the view's bottom edge.
			float top = getHeight() - fit(150f);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				fdown = false;
				// A down in the bottom strip wins over any hotspot lying under it.
				if (y > top) {
					fdown = true;
					return true;
				}

				for (int i = 0; i < 6; i++) {
					if (x > MenuPos[i][0] && y > MenuPos[i][1]
							&& x < MenuPos[i][2] && y < MenuPos[i][3]) {
						selected = i;
						return true;
					}
				}

			}
			// A cancelled gesture drops the highlight, so no entry is opened.
			if (event.getAction() == MotionEvent.ACTION_CANCEL)
				selected = -1;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Opens sitelist only when the gesture both started in the strip and ended in it,
				// right of the centre by fit(30).
				if (fdown && y > top && x > cen + fit(30f)) {
					getContext().startActivity(
							new Intent(getContext(), sitelist.class));
					fdown = false;
					return true;
				}
				fdown = false;
				// Uses the index stored on the down; with -1 no case matches and nothing opens.
				switch (selected) {
				case 0:
					Intent noteintent = new Intent(getContext(), note.class);
					((Activity) getContext()).startActivity(noteintent);
					break;
				case 1:
					Intent searchintent = new Intent(getContext(), Search.class);
					((Activity) getContext()).startActivity(searchintent);
					break;
				case 2:
					Intent settingintent = new Intent(getContext(),
							Setting.class);
					((Activity) getContext()).startActivity(settingintent);
					break;
				case 3:
					Intent bookTree = new Intent(getContext(),
							Booktree.class);
					((Activity) getContext()).startActivity(bookTree);
					break;
				case 4:
					Intent aboutintent = new Intent(getContext(),
							AboutApp.class);
					((Activity) getContext()).startActivity(aboutintent);
					break;
				case 5:
					// Reads the stored last page and book. An empty page shows the no-last-access
					// toast; otherwise both are passed as int extras "bookid" and "Page".
					String lastpage = DataManager.GetData(getContext()).getVal(
							DataManager.Setting_LastAccessPage);
					lastpage = lastpage.trim();

					String lastbook = DataManager.GetData(getContext()).getVal(
							DataManager.Setting_LastAccessBook);
					lastbook = lastbook.trim();

					if (lastpage.equals(""))
						Toast.makeText(
								getContext(),
								getResources().getString(R.string.nolastaccess),
								Toast.LENGTH_LONG).show();
					else {
						Intent intent = new Intent(getContext(),
								textdisplay.class);
						intent.putExtra("bookid", Integer.parseInt(lastbook));
						intent.putExtra("Page", Integer.parseInt(lastpage));
						((Activity) getContext()).startActivity(intent);
					}

					break;
				}
				// Cleared after every up so the next gesture starts with no selection.
				selected = -1;
			}
			return super.onTouchEvent(event);
		}
	}
}
