/*
 * Fills each bookmark row from the current cursor row. It builds a RecordItem, shows the item's
 * icon or a default one, and sets the title and URL. The item is stored as the row's tag, so the
 * owning BookmarkPage, which is both click and long-click listener, can act on it.
 */
package com.seltetix.browser.record;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetix.browser.R;

class BookmarkAdapter extends CursorAdapter {

	final BookmarkPage page;
	
	public BookmarkAdapter(BookmarkPage page, Context context) {
		super(context, null, 0);
		this.page = page;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// A new item is built on every bind, so a recycled row's tag is replaced along with its
		// text.
		RecordItem item = RecordItem.fromBookmarkCursor(cursor);
		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView urlView = (TextView) view.findViewById(R.id.url);
		ImageView iconView = (ImageView) view.findViewById(R.id.icon); 
		if(item.icon != null) {
			iconView.setImageBitmap(item.icon);
		}else {
			iconView.setImageResource(R.drawable.ic_default_web);
		}
		titleView.setText(item.title);
		urlView.setText(item.url);
		view.setTag(item);
		view.setOnClickListener(page);
		view.setOnLongClickListener(page);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}
    
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return View.inflate(page.context, R.layout.browser_record_page_item, null);
	}
	
}
