/*
 * Runs both download queries off the main thread, then hands the two cursors to the activity's
 * adapter. Each reload gives the adapter new cursors, and the adapter closes the ones they
 * replace.
 */
package com.seltetix.browser.downloads.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Pair;

import com.seltetix.browser.downloads.DownloadController;
import com.seltetix.browser.downloads.DownloadsContract;

class CursorLoadTask extends AsyncTask<Void, Void, Pair<Cursor, Cursor>> {

    final DownloadActivity activity;

    CursorLoadTask(DownloadActivity activity) {
        super();
        this.activity = activity;
    }

    protected Pair<Cursor, Cursor> queryDownloads(Void... params) {
        // Finished rows have status '200' and are not marked deleted, ordered by lastmod.
        Cursor finished = activity.getContentResolver().query(DownloadsContract.CONTENT_URI, DownloadController.PROJECTION,
                "status='200' AND deleted != '1'",
                null, "lastmod");
        // Every other row that is not deleted counts as unfinished, in the provider's default
        // order.
        Cursor unfinished = activity.getContentResolver().query(DownloadsContract.CONTENT_URI, DownloadController.PROJECTION,
                "status!='200' AND deleted != '1'",
                null, null);
        // Unfinished comes first, to match the argument order of swapCursors.
        return new Pair<Cursor, Cursor>(unfinished, finished);
    }

    protected void showResults(Pair<Cursor, Cursor> cursors) {
        activity.adapter.swapCursors(cursors.first, cursors.second);
    }

    @Override
    protected Pair<Cursor, Cursor> doInBackground(Void... params) {
        return queryDownloads(params);
    }

    @Override
    protected void onPostExecute(Pair<Cursor, Cursor> cursors) {
        // onPostExecute runs on the main thread, where the adapter's cursors are swapped and the
        // list is notified.
        showResults(cursors);
    }
}
