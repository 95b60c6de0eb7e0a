package com.lanrator.RavesheSokhanrani;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.lanrator.HazrateMahdi.DataManager;

/**
 * The reader: one TextDisplayer page on a backpage, opened at "Page" of book "bookid", with the
 * words of "SearchKeys" highlighted when Search opens it.
 */
public class textdisplay extends Activity {
	backpage bp;
	TextDisplayer td;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is read unchecked, so the starting Intent must carry extras. A missing
		// bookid or Page reads as 0.
		int bookid = getIntent().getExtras().getInt("bookid");
		int Page = getIntent().getExtras().getInt("Page");
		// SearchMethod defaults to 0. SearchKeys is null when no array was passed, e.g. when
		// Search did not open the reader.
		int SearchMethod = getIntent().getIntExtra("SearchMethod", 0);
		String[] SearchKeys = getIntent().getStringArrayExtra("SearchKeys");

		bp = new backpage(this);
		td = new TextDisplayer(this, bp, new TextDisplayer.DataProvider() {

			@Override
			public String GetPageText(int p) {
				// No row means no such page, which is how the reader finds the ends of the book.
				Cursor cr = DataManager.GetData(textdisplay.this).GEtBookPage(p);
				if (cr.moveToFirst())
					return cr.getString(0);
				return null;
			}

			@Override
			public String GetPageTitle(int p) {
				Cursor cr = DataManager.GetData(textdisplay.this).PagePreSections(p);
				if (cr.moveToFirst())
					return cr.getString(0);
				// A page with no section before it gets an empty title, never null.
				return "";
			}

			@Override
			public int getPageCount(boolean start) {
				// With start set this returns the first page number. Otherwise it returns the page
				// count.
				if (start)
					return DataManager.GetData(textdisplay.this).GetStartPage();
				return DataManager.GetData(textdisplay.this).GetPageCount();
			}
		}, Page, null, SearchKeys, SearchMethod, true, bookid, false);
		bp.SetPage(td);
		// The constructor added the scrollbar panel before the page, so the page would cover it.
		if (td.scrollPanel != null)
			td.scrollPanel.bringToFront();
		setContentView(bp);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open panel; otherwise it saves the position and the reader closes.
		if (!td.Back()) {
			bp.Destroy();
			finish();
		}
	}

	/**
	 * The pay button of a page: asks yes/no, then the store; a purchase stores this device's code
	 * as the purchase code and lays the page out again.
	 */
	public static void Pay(final Context c, int page, int bookid, final TextDisplayer td) {
		GPainterManager.ShowDialog(c.getString(R.string.pay), c.getString(R.string.app_name), c, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The purchase outcome is purchase's return value. On success this device's GetUI
				// value becomes the purchase code, and ResetPage lays the page out with it.
				if (new IabHelper(c).purchase(DataManager.ActivationSKU)) {
					DataManager.GetData(c).setVal(DataManager.Setting_PurchaseCode, DataManager.GetData(c).GetUI(c));
					Toast.makeText(c, c.getString(R.string.activationok), Toast.LENGTH_LONG).show();
					td.ResetPage();
				} else
					Toast.makeText(c, c.getString(R.string.noactivation), Toast.LENGTH_LONG).show();
			}
		});
	}
}
