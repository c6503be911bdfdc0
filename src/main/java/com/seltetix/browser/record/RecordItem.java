/*
 * Holds one bookmark or history row for display and menus. type is 0 for history and 1 for
 * bookmarks, and RecordPage uses it to pick the long-press menu.
 */
package com.seltetix.browser.record;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.seltetix.browser.util.BitmapUtils;

public class RecordItem {

	public int type;
	public long id;
	public String title;
	public String url;
	public Bitmap icon;

	public static RecordItem fromHistoryCursor(Cursor c) {
		RecordItem r = new RecordItem();
		r.type = 0;
		r.id = c.getLong(0);
		r.title = c.getString(1);
		r.url = c.getString(2);
		// The two cursors keep the icon blob in different columns: 5 here, 6 for bookmarks.
		r.icon = BitmapUtils.bytesToBitmap(c.getBlob(5));
		return r;
	}

	public static RecordItem fromBookmarkCursor(Cursor c) {
		RecordItem r = new RecordItem();
		r.type = 1;
		r.id = c.getLong(0);
		r.title = c.getString(1);
		r.url = c.getString(2);
		r.icon = BitmapUtils.bytesToBitmap(c.getBlob(6));
		return r;
	}

}
