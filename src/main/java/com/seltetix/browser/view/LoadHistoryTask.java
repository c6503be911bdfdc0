/*
 * Queries history rows on a worker thread, then on the main thread hands the cursor to
 * HistoryView's adapter, makes the list visible if needed and records the load time.
 */
package com.seltetix.browser.view;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import com.seltetix.browser.provider.HistoryColumns;
import com.seltetix.browser.provider.HistoryContract;

/**
 * 加载网请历史访问数据
 */
class LoadHistoryTask extends AsyncTask<Void, Void, Cursor> {
    final HistoryView owner;

    LoadHistoryTask(HistoryView owner) {
        this.owner = owner;
    }

    @Override
    protected Cursor doInBackground(Void... params) {
        return queryHistory(params);
    }

    protected Cursor queryHistory(Void... params) {
        // needsReload is checked again here; when it is false, null comes back and showResults
        // leaves the view untouched.
        return owner.needsReload()
                ? owner.getContext().getContentResolver()
                .query(HistoryContract.CONTENT_URI,
                        HistoryColumns.PROJECTION, HistoryView.querySelection,
                        null, HistoryView.querySortOrder)
                : null;
    }

    protected void onPostExecute(Cursor result) {
        showResults(result);
    }

    protected void showResults(Cursor result) {
        if (result != null) {
            // Shows the list and hides the empty view only when rows came back while the list was
            // hidden.
            if (result.getCount() != 0
                    && owner.listView.getVisibility() != View.VISIBLE) {
                owner.listView.setVisibility(View.VISIBLE);
                owner.emptyView.setVisibility(View.GONE);
            }
            // changeCursor closes the previous cursor.
            owner.adapter.changeCursor(result);
            owner.listView.invalidateViews();
            // Stamped only when a cursor arrived, so a skipped query does not push back the next
            // reload.
            HistoryView.lastLoadTime = System.currentTimeMillis();
        }
    }
}
