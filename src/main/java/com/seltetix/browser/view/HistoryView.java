/*
 * Shows up to 15 history entries in a list with an empty view. LoadHistoryTask queries them off
 * the main thread and hands the cursor to the adapter; a content observer calls reload on every
 * history change, and reload only starts a task when needsReload says the data is stale or short.
 * Clicking a row sends its URL to the action handler. release must run before the view is dropped.
 */
package com.seltetix.browser.view;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import com.seltetix.browser.R;
import com.seltetix.browser.c.ActionHandler;
import com.seltetix.browser.c.BrowserConfig;
import com.seltetix.browser.provider.HistoryContract;

/**
 * 网页历史记录视图
 */
public class HistoryView extends FrameLayout implements
        AdapterView.OnItemClickListener {
    /**
     * Registered in the constructor for the history URI and its descendants; release unregisters
     * it.
     */
    private ContentObserver observer;
    ListView listView;

    View emptyView;
    HistoryCursorAdapter adapter;
    /**
     * Keeps rows that have a title, dropping titles that start with http.
     */
    static String querySelection = "title is not null and title  not like 'http%'";// 不显示以http开头的标题
    /**
     * Static, so shared by every instance: a load by one view postpones reloads in another until
     * the interval has passed.
     */
    public static long lastLoadTime = 0;
    private ActionHandler actionListener;
    /**
     * The sort clause also carries the row limit: at most 15 rows, most visited first, ties broken
     * by newest date.
     */
    static String querySortOrder = "visits desc, date desc limit " + 15;// 排序

    public HistoryView(Context context) {
        super(context);
        inflate(context, R.layout.layout_history_view, this);
        listView = (ListView) findViewById(R.id.list);
        adapter = new HistoryCursorAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The task's result arrives on a later main-thread pass, after emptyView below has been
        // assigned.
        reload();
        // Created with a Handler on this (the main) thread, so reload reads the adapter there.
        observer = new HistoryContentObserver(this, new Handler());
        emptyView = findViewById(android.R.id.empty);
        listView.setEmptyView(emptyView);
        getContext().getContentResolver().registerContentObserver(HistoryContract.CONTENT_URI, true,
                observer);
    }

    /**
     * True when the last load is older than BrowserConfig.updateIntervalMs or fewer than 5 rows
     * are shown; with 3 rows, every change notice starts a new query.
     */
    final boolean needsReload() {
        return System.currentTimeMillis() - lastLoadTime > BrowserConfig.updateIntervalMs
                || adapter == null
                || (adapter != null && adapter.getCount() < 5);
    }

    public void reload() {
        // Each call that passes the check starts its own task, and the task checks again on its
        // worker thread.
        if (needsReload())
            new LoadHistoryTask(this).execute();
    }

    /**
     * Without this call the observer stays registered with the content resolver; changeCursor with
     * null closes the current cursor.
     */
    public void release() {
        getContext().getContentResolver().unregisterContentObserver(observer);
        actionListener = null;
        listView.setAdapter(null);
        listView.setOnItemClickListener(null);
        adapter.changeCursor((Cursor) null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The holder was attached in HistoryCursorAdapter.bindView; its URL is sent with a fixed
        // action code, only when a listener is set.
        HistoryViewHolder tag = (HistoryViewHolder) view.getTag();
        if (actionListener != null)
            actionListener.handleAction(66387970, tag.url);
    }

    public void setActionListener(ActionHandler actionListener) {
        this.actionListener = actionListener;
    }
}
