/*
 * Queries history on a worker thread in doInBackground and passes the cursor to
 * HistoryPage.updateCursor from onPostExecute on the main thread, so the query itself never runs
 * on the main thread.
 */
package com.seltetix.browser.record;

import android.database.Cursor;
import android.os.AsyncTask;

import com.seltetix.browser.provider.RecordProvider;

class HistoryLoadTask extends AsyncTask<Void, Void, Cursor> {

	final HistoryPage page;
	
	HistoryLoadTask(HistoryPage page) {
		super();
		this.page = page;
	}
	
    protected Cursor queryInBackground(Void...params) {
        return RecordProvider.queryHistory(page.context.getContentResolver());
    }

    protected void onResult(final Cursor cursor) {
        page.updateCursor(cursor);
    }
    
	@Override
	protected Cursor doInBackground(Void... params) {
		return queryInBackground(params);
	}
	
	@Override
    protected void onPostExecute(Cursor cursor) {
        onResult(cursor);
    }
	
}
