/*
 * Keeps browsing history by URL through the content resolver on HistoryContract.CONTENT_URI, as
 * one shared instance. addVisitedUrl first looks the URL up, then updates the row found or inserts
 * a new one; updateTitle sets the title on matching rows.
 */
package com.seltetix.browser.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 记录网页访问。The writes go through RecordProvider, so its observers are notified.
 */
public class HistoryDatabase {

    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static HistoryDatabase instance;

    private final Context context;

    private HistoryDatabase(Context context) {
        this.context = context;
    }

    /**
     * One instance per application context.
     */
    public static synchronized HistoryDatabase getInstance(Context context) {
        // The application context keeps the shared instance from holding an activity; a different
        // one replaces the instance.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new HistoryDatabase(appContext);
        }
        return instance;
    }

    /**
     * 记录访问：a new URL gets a row with visits 1, a known one counts up; both take the current
     * date.
     */
    public void addVisitedUrl(String url) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // DATE goes in before the branch, so both the update and the insert carry it.
        values.put(HistoryColumns.DATE, System.currentTimeMillis());
        Cursor cursor = resolver.query(HistoryContract.CONTENT_URI,
                new String[]{HistoryColumns.ID, HistoryColumns.VISITS}, "url=?", new String[]{url}, null);
        try {
            if (cursor.moveToFirst()) {
                values.put(HistoryColumns.VISITS, cursor.getInt(1) + 1);
                // Updating through the row URI limits the change to that _id; visits 3 becomes 4.
                resolver.update(ContentUris.withAppendedId(HistoryContract.CONTENT_URI, cursor.getLong(0)),
                        values, null, null);
            } else {
                values.put(HistoryColumns.URL, url);
                values.put(HistoryColumns.VISITS, 1);
                resolver.insert(HistoryContract.CONTENT_URI, values);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * 更新标题
     */
    public void updateTitle(String url, String title) {
        ContentValues values = new ContentValues();
        values.put(HistoryColumns.TITLE, title);
        // Changes every history row with exactly this URL and nothing else; with no such row
        // nothing is written.
        context.getContentResolver().update(HistoryContract.CONTENT_URI, values, "url=?", new String[]{url});
    }
}
