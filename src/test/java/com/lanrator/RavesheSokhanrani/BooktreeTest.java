package com.lanrator.RavesheSokhanrani;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanrator.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J4, the book index: Booktree, main menu button 3. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BooktreeTest {
	@Before
	public void setUp() throws Exception {
		AppRunner.freshData();
	}

	/** Draws the screen enough times for the trees' slides to end. */
	private static void settle(Activity a) {
		View v = AppRunner.content(a);
		Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		// Twenty-five draws let the trees' slides run to their end.
		for (int i = 0; i < 25; i++) v.draw(c);
	}

	/** Taps row k (0 = top) of a tree of one-line rows, row height h, at x. */
	private static void row(Activity a, View tree, float x, int k, float h) {
		// Row k's middle: the tree's top plus k + 0.5 row heights.
		AppRunner.tap(AppRunner.content(a), x, tree.getTop() + (k + 0.5f) * h);
		settle(a);
	}

	private static void fling(Activity a, View tree, float x) {
		long t = android.os.SystemClock.uptimeMillis();
		int[] act = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int k = 0; k < 4; k++) {
			// Four events 10 ms apart at y = 250, 180, 110, 40 below the tree's top: a fast upward
			// fling.
			MotionEvent e = MotionEvent.obtain(t, t + 10 * k, act[k], x, tree.getTop() + 250 - 70 * k, 0);
			AppRunner.content(a).dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private static void type(EditText e, String s, Activity a) {
		e.setText(s);
		settle(a);
	}

	/** The started reader's bookid and Page. */
	private static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Drops the package, so a reader start reads "textdisplay 2/6".
		return i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + i.getIntExtra("bookid", -1) + "/" + i.getIntExtra("Page", -1);
	}

	private static String ids(Tree.Node n) {
		String s = "";
		// "+" marks a node with children, as in "1+ 2+".
		for (; n != null; n = n.NextBrother) s += n.id + (n.haschild ? "+ " : " ");
		return s.trim();
	}

	/** Main menu, index, book 2, its chapter 3, its section 5: the reader opens at book 2, page 6. */
	@Test
	public void sectionOpensReader() throws Exception {
		Booktree b = AppRunner.fromMenu(3);
		Tree t = ((Booktree.Portraittreedisp) AppRunner.content(b)).tree;
		settle(b);
		// A row's height is a node's inner height plus the gap between nodes.
		float h = t.FirstNode.InnerHeight + t.NodeDistnace, x = t.getWidth() / 2;
		row(b, t, x, 1, h);
		row(b, t, x, 2, h);
		AppRunner.png(b, "j4-rs-tree");
		row(b, t, x, 4, h);
		textdisplay r = AppRunner.next(b);
		assertEquals(2, r.getIntent().getIntExtra("bookid", 0));
		assertEquals(6, r.getIntent().getIntExtra("Page", 0));
		AppRunner.png(r, "j4-rs-reader");
	}

	/** Books hold chapters, chapters sections; a leaf of each level opens its first page. */
	@Test
	public void levelsAndLeafPages() throws Exception {
		Booktree b = AppRunner.fromMenu(3);
		Tree t = ((Booktree.Portraittreedisp) AppRunner.content(b)).tree;
		settle(b);
		float h = t.FirstNode.InnerHeight + t.NodeDistnace, x = t.getWidth() / 2;
		row(b, t, x, 0, h);
		// With book 1 open, row 1 is its chapter 1 and row 2 its chapter 2.
		row(b, t, x, 2, h);
		Tree.Node book1 = t.FirstNode, chap2 = book1.FirstChild.NextBrother;
		assertEquals("1+ 2+", ids(book1));
		assertEquals("1+ 2+", ids(book1.FirstChild));
		assertEquals("3", ids(chap2.FirstChild));
		// Chapter 2's only section, 3, sits in row 3.
		row(b, t, x, 3, h);
		assertEquals("textdisplay 1/3", started(b));
		// The sample has no book or chapter without sections, so their leaf clicks are asked directly.
		t.dataProvider.LeafeClick(chap2);
		assertEquals("textdisplay 1/3", started(b));
		t.dataProvider.LeafeClick(book1.NextBrother);
		assertEquals("textdisplay 2/5", started(b));
		row(b, t, x, 4, h);
		t.dataProvider.LeafeClick(book1.NextBrother.FirstChild);
		assertEquals("textdisplay 2/5", started(b));
	}

	/** In landscape the side tree opens chapter 3 on the left, its section 5 is page 6; filtering works there too. */
	@Test
	public void landscapeSideTree() throws Exception {
		// Set before the activity starts, so the landscape layout with the side tree is built.
		RuntimeEnvironment.setQualifiers("+land");
		Booktree b = AppRunner.fromMenu(3);
		Booktree.Landscapetreedisp p = (Booktree.Landscapetreedisp) AppRunner.content(b);
		SideTree t = p.sideTree;
		EditText e = (EditText) p.sb.getChildAt(0);
		settle(b);
		float h = t.FirstNode.InnerHeight + t.NodeDistnace, w = t.getWidth();
		row(b, t, w * 3 / 4, 1, h);
		row(b, t, w * 3 / 4, 2, h);
		assertEquals(3, t.Curnode.id);
		AppRunner.png(b, "j4-rs-side");
		// The left quarter holds chapter 3's sections; its first row is section 5.
		row(b, t, w / 4, 1, h);
		assertEquals("textdisplay 2/6", started(b));
		type(e, "پايان", b);
		assertEquals(1, t.FirstNode.id);
		assertNull(t.FirstNode.NextBrother);
		AppRunner.png(b, "j4-rs-side-filter");
		type(e, "", b);
		// A fling after each filter change must not fail, even on an empty tree.
		fling(b, t, w * 3 / 4);
		type(e, "zzz", b);
		fling(b, t, w * 3 / 4);
		settle(b);
		assertNull(t.FirstNode);
		AppRunner.png(b, "j4-rs-side-empty");
	}

	/** Only titles that match stay (Arabic ي finds Persian ی); a text matching nothing is harmless. */
	@Test
	public void filter() throws Exception {
		Booktree b = AppRunner.fromMenu(3);
		Booktree.Portraittreedisp p = (Booktree.Portraittreedisp) AppRunner.content(b);
		Tree t = p.tree;
		EditText e = (EditText) p.sb.getChildAt(0);
		settle(b);
		float h = t.FirstNode.InnerHeight + t.NodeDistnace, x = t.getWidth() / 2;
		type(e, "پايان", b);
		assertEquals("1+", ids(t.FirstNode));
		row(b, t, x, 0, h);
		row(b, t, x, 1, h);
		assertEquals("2+", ids(t.FirstNode.FirstChild));
		assertEquals("3", ids(t.FirstNode.FirstChild.FirstChild));
		AppRunner.png(b, "j4-rs-filter");
		type(e, "", b);
		fling(b, t, x);
		type(e, "zzz", b);
		assertNull(t.FirstNode);
		// Tapping an empty tree starts nothing.
		row(b, t, x, 0, h);
		fling(b, t, x);
		settle(b);
		AppRunner.png(b, "j4-rs-empty");
		type(e, "", b);
		row(b, t, x, 0, h);
		// Clearing the filter brings back both books and their chapters.
		assertEquals("1+ 2+", ids(t.FirstNode.FirstChild));
	}
}
