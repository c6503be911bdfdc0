/*
 * Shows the bookmark list in one page of the record screen. The constructor builds the view and
 * registers an observer on the bookmark URI, including descendants. load runs the first query on
 * the calling thread, while later changes go through the observer, reload and an async task to
 * updateCursor. Both paths swap the adapter's cursor and toggle the empty message. release must be
 * called to unregister the observer and close the cursor.
 */
package com.seltetix.browser.record;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.browser.R;
import com.seltetix.browser.provider.BookmarkContract;
import com.seltetix.browser.provider.RecordProvider;

public class BookmarkPage extends RecordPage {

	private BookmarkAdapter adapter;
	private ListView listView;
	private TextView emptyView;
	private View rootView;
	private ContentObserver observer = new BookmarkObserver(this, null);
	
	public BookmarkPage(Context context) {
		super(context);
		rootView = inflater.inflate(R.layout.browser_record_page, null);
		listView = (ListView) rootView.findViewById(R.id.list);
		adapter = new BookmarkAdapter(this, context);
		listView.setAdapter(adapter);
		emptyView = (TextView) rootView.findViewById(R.id.empty);
		context.getContentResolver().registerContentObserver(BookmarkContract.CONTENT_URI, true, observer);
	}
	
	/**
	 * 刷新数据
	 */
	void updateCursor(Cursor cursor) {
		// changeCursor closes the previous cursor, so each swap releases the older query result.
		adapter.changeCursor(cursor);
		if(isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText("没有收藏记录");
		}else {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stops following bookmark changes and closes the list's cursor.
	 */
	@Override
	public void release() {
		context.getContentResolver().unregisterContentObserver(observer);
		// Passing null closes the current cursor and leaves the adapter with zero rows.
		adapter.changeCursor(null);
	}
	
	/**
	 * 重新加载数据
	 */
	final void reload() {
		new BookmarkLoadTask(this).execute();
	}

	@Override
	public void load() {
		Cursor cursor = RecordProvider.queryBookmarks(context.getContentResolver());
		adapter.changeCursor(cursor);
		if(isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText("没有书签记录");
		}else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 添加视图
	 */
	@Override
	public void attachTo(ViewGroup parent) {
		// A view that already has a parent cannot be added again, so repeat calls are ignored.
		if(parent != null && rootView.getParent() == null) {
			parent.addView(rootView);
		}
	}
	
    /**
     * 判断是否无数据
     */
	public boolean isEmpty() {
		// CursorAdapter reports zero rows when it has no cursor, so a null cursor also counts as
		// empty.
		return adapter == null || (adapter != null && adapter.getCount() == 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item:
			onItemClick((RecordItem) v.getTag());
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return showItemMenu(v, (RecordItem)v.getTag());
	}
	
}
