package com.seltetix.browser.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 历史记录与书签数据库。RecordProvider reads and writes the tables through it; the visit and title
 * updates below go through the provider, so its observers are notified.
 */
public class HistoryDatabase extends SQLiteOpenHelper {

    static final String TABLE_HISTORY = "history";
    static final String TABLE_BOOKMARKS = "bookmarks";

    private static HistoryDatabase instance;

    private final Context context;

    private HistoryDatabase(Context context) {
        super(context, "records.db", null, 1);
        this.context = context;
    }

    public static synchronized HistoryDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: RecordItem reads the icon at 5 (history) and 6 (bookmarks).
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " title TEXT, url TEXT, visits INTEGER NOT NULL DEFAULT 0,"
                + " date INTEGER, icon BLOB)");
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " title TEXT, url TEXT, parent INTEGER NOT NULL DEFAULT 0,"
                + " created INTEGER, date INTEGER, icon BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 记录访问：a new URL gets a row with visits 1, a known one counts up; both take the current
     * date.
     */
    public void addVisitedUrl(String url) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(HistoryColumns.DATE, System.currentTimeMillis());
        Cursor cursor = resolver.query(HistoryContract.CONTENT_URI,
                new String[]{HistoryColumns.ID, HistoryColumns.VISITS}, "url=?", new String[]{url}, null);
        try {
            if (cursor.moveToFirst()) {
                values.put(HistoryColumns.VISITS, cursor.getInt(1) + 1);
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
        context.getContentResolver().update(HistoryContract.CONTENT_URI, values, "url=?", new String[]{url});
    }
}
