package com.lanrator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanrator.HazrateMahdi.DataManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Runs an app as Android would: its Splash first, then each activity that a started Intent names. */
public class AppRunner {

	public static Activity start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Splash is looked up in the running app's own package, so one runner serves either app.
		return launch(new Intent().setClassName(pkg, pkg + ".Splash"));
	}

	/** The main menu, reached from the Splash with a touch. */
	public static Activity mainMenu() throws Exception {
		Activity s = start();
		// Any touch leaves the Splash. (1, 1) is just a point inside it.
		tap(content(s), 1, 1);
		return next(s);
	}

	/** Presses and releases the centre of main menu button i; returns the screen it started. */
	public static <T extends Activity> T fromMenu(int i) throws Exception {
		Activity m = mainMenu();
		View v = content(m);
		// getField finds only public fields. Each MenuPos entry is left, top, right, bottom, so
		// its centre is the midpoint of 0 and 2, and of 1 and 3.
		Field f = v.getClass().getField("MenuPos");
		f.setAccessible(true);
		float[] b = ((float[][]) f.get(v))[i];
		tap(v, (b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
		return next(m);
	}

	public static <T extends Activity> T launch(Intent i) throws Exception {
		@SuppressWarnings("unchecked")
		Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible. idle() then runs
		// whatever those steps posted.
		T a = Robolectric.buildActivity(c, i).setup().get();
		idle();
		return a;
	}

	/** The activity that a started last, built from its Intent; null when a started none. */
	public static <T extends Activity> T next(Activity a) throws Exception {
		// getNextStartedActivity removes the Intent it returns, so each started activity is seen
		// once and a second call moves to the next one.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : AppRunner.<T>launch(i);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity's own view, the one it gave setContentView. */
	public static View content(Activity a) {
		return ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		// Down time and event time are the same moment. The looper is idled after each event, so
		// posted work runs before the next event.
		v.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	public static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	/** Draws the activity's window into target/NAME.png. */
	public static File png(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		// The target folder must already exist for the file to be written.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File f = new File("target", name + ".png");
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}

	/** Drops the shared DataManager, so the next use copies a fresh database into this test's folder. */
	public static DataManager freshData() throws Exception {
		Field f = DataManager.class.getDeclaredField("Dbm");
		f.setAccessible(true);
		// This nulls the static Dbm, so GetData builds a new DataManager.
		f.set(null, null);
		return DataManager.GetData(RuntimeEnvironment.getApplication());
	}

	/** The database that DataManager holds open. */
	public static android.database.sqlite.SQLiteDatabase database() throws Exception {
		Field f = DataManager.class.getDeclaredField("myDataBase");
		f.setAccessible(true);
		return (android.database.sqlite.SQLiteDatabase) f.get(DataManager.GetData(RuntimeEnvironment.getApplication()));
	}
}
