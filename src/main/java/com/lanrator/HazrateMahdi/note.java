package com.lanrator.HazrateMahdi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Notes screen: the notes the reader appended to Setting_Notes, as one selectable page. The
 * statics are what the reader's selection icons call with the selected text.
 */
public class note extends Activity {
	/**
	 * note.java is the same screen in this package; keep the two in step.
	 */
	backpage bp;
	TextDisplayer td;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bp = new backpage(this);
		// One page, no book and no scrollbar; titled and unlocked like the reader's pages, so its
		// text can be selected like theirs.
		td = new TextDisplayer(this, bp, new TextDisplayer.DataProvider() {

			@Override
			public String GetPageText(int p) {
				// Only page 1 exists. Null for any other page tells the reader there is nothing
				// before or after it.
				if (p == 1) {
					String T = DataManager.GetData(note.this).getVal(DataManager.Setting_Notes);
					// An empty Setting_Notes shows the notext string instead of a blank page.
					if (T.equals(""))
						return getString(R.string.notext);
					return T;
				}
				return null;
			}

			@Override
			public String GetPageTitle(int p) {
				return getString(R.string.Yaddasht);
			}

			@Override
			public int getPageCount(boolean start) {
				// The start page and the page count are both 1, matching the single page.
				return 1;
			}
		}, 1, null, null, 0, true, 0, false);
		bp.SetPage(td);
		setContentView(bp);
	}

	@Override
	public void onBackPressed() {
		// Back() is true when it handled the press itself. Only otherwise is the backpage
		// destroyed and the screen closed.
		if (!td.Back()) {
			bp.Destroy();
			finish();
		}
	}

	/**
	 * Writes the text to a new file in the folder ShowPic saves to.
	 */
	public static void SaveFile(Context c, String T) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Maalem/");
			if (!dir.exists()) dir.mkdirs();
			// The millisecond time in the name gives each save its own file instead of replacing
			// an earlier one.
			File myFile = new File(dir, "Note" + System.currentTimeMillis() + ".txt");
			FileOutputStream fos = new FileOutputStream(myFile);
			// getBytes("UTF-8") can throw UnsupportedEncodingException, which is an IOException,
			// so every failure here ends in the savefailed toast.
			fos.write(T.getBytes("UTF-8"));
			fos.close();
			Toast.makeText(c, c.getString(R.string.textsaved), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(c, c.getString(R.string.savefailed), Toast.LENGTH_LONG).show();
		}
	}

	public static void Shrae(Context c, String T) {
		Intent I = new Intent(Intent.ACTION_SEND);
		I.setType("text/plain");
		I.putExtra(Intent.EXTRA_TEXT, T);
		// A chooser titled ShareVia is shown on every share.
		c.startActivity(Intent.createChooser(I, c.getString(R.string.ShareVia)));
	}

	public static void CopyClipBoard(Context c, String T) {
		ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip's label is the note string. Only the text itself is copied.
		cm.setPrimaryClip(ClipData.newPlainText(c.getString(R.string.note), T));
		Toast.makeText(c, c.getString(R.string.clipboarok), Toast.LENGTH_LONG).show();
	}
}
