/*
 * Serves two SQLite tables, history and bookmarks, from one database under four URI codes. Each
 * operation maps its code to a table with table(), narrows a row URI to its _id with where() and
 * whereArgs(), and on a change notifies the table URI from contentUri() rather than the row URI.
 * The static helpers wrap common reads and writes in ContentResolver calls, so their changes are
 * notified the same way.
 */
package com.seltetix.browser.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.seltetix.browser.R;
import com.seltetix.browser.util.BitmapUtils;
import com.seltetix.browser.util.MessageHelper;

/**
 * 历史记录与书签的内容提供者。Every change notifies the table's content URI, so the record pages
 * and the navigation page's history list reload.
 */
public class RecordProvider extends ContentProvider {

    public static final String AUTHORITY = "com.seltetix.browser.record";

    /**
     * The order is relied on: table() and contentUri() treat codes up to HISTORY_ID as history and
     * every higher one as bookmarks.
     */
    private static final int HISTORY = 1;
    private static final int HISTORY_ID = 2;
    private static final int BOOKMARKS = 3;
    private static final int BOOKMARKS_ID = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "history", HISTORY);
        MATCHER.addURI(AUTHORITY, "history/#", HISTORY_ID);
        MATCHER.addURI(AUTHORITY, "bookmarks", BOOKMARKS);
        // "#" matches only digits, so ContentUris.parseId in whereArgs gets a number.
        MATCHER.addURI(AUTHORITY, "bookmarks/#", BOOKMARKS_ID);
    }

    private static final String TABLE_HISTORY = "history";
    private static final String TABLE_BOOKMARKS = "bookmarks";

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Version 1; both tables are created on the first open of records.db.
            super(context, "records.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column order matters: RecordItem reads the icon at 5 (history) and 6 (bookmarks).
            db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " title TEXT, url TEXT, visits INTEGER NOT NULL DEFAULT 0, date INTEGER,"
                    + " icon BLOB)");
            // parent defaults to 0 when not given, and created is the column queryBookmarks sorts
            // by.
            db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " title TEXT, url TEXT, parent INTEGER NOT NULL DEFAULT 0, created INTEGER,"
                    + " date INTEGER, icon BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private DatabaseHelper database;

    @Override
    public boolean onCreate() {
        database = new DatabaseHelper(getContext());
        return true;
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            // query, insert, delete and update call this first, so an unknown URI throws before
            // the database is opened.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    private static String table(int code) {
        // BOOKMARKS_ID (4) is above HISTORY_ID (2), so it maps to bookmarks.
        return code <= HISTORY_ID ? TABLE_HISTORY : TABLE_BOOKMARKS;
    }

    private static Uri contentUri(int code) {
        return code <= HISTORY_ID ? HistoryContract.CONTENT_URI : BookmarkContract.CONTENT_URI;
    }

    /**
     * For a row URI the row's id is added to the selection as a parameter.
     */
    private static String where(int code, String selection) {
        if (code != HISTORY_ID && code != BOOKMARKS_ID) {
            return selection;
        }
        // The parentheses keep an OR in the caller's selection under the id test: "title=? OR
        // url=?" becomes "_id=? AND (title=? OR url=?)".
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] whereArgs(int code, Uri uri, String[] selectionArgs) {
        if (code != HISTORY_ID && code != BOOKMARKS_ID) {
            return selectionArgs;
        }
        int length = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[length + 1];
        // The id leads the arguments to fill the first placeholder: .../history/12 with {"a"}
        // gives {"12", "a"}.
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (length > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, length);
        }
        return args;
    }

    private void notifyChange(int code) {
        // Observers of the table URI hear every change to that table; the changed row is not
        // named.
        getContext().getContentResolver().notifyChange(contentUri(code), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int code = match(uri);
        return database.getReadableDatabase().query(table(code), projection, where(code, selection),
                whereArgs(code, uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        // The values are stored as given; columns the caller leaves out get the table defaults or
        // NULL.
        long id = database.getWritableDatabase().insert(table(code), null, values);
        if (id < 0) {
            // SQLiteDatabase.insert reports a failure as -1; nothing is notified then.
            return null;
        }
        notifyChange(code);
        return ContentUris.withAppendedId(contentUri(code), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = database.getWritableDatabase().delete(table(code), where(code, selection),
                whereArgs(code, uri, selectionArgs));
        // Only a delete that removed a row notifies.
        if (count > 0) {
            notifyChange(code);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = database.getWritableDatabase().update(table(code), values, where(code, selection),
                whereArgs(code, uri, selectionArgs));
        // Only an update that matched a row notifies.
        if (count > 0) {
            notifyChange(code);
        }
        return count;
    }

    /**
     * 添加书签：shows already_add2fav when added, fav_exists when the URL is bookmarked already.
     */
    public static void saveBookmark(Context context, boolean showMessage, String url, String title,
            long parent) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(BookmarkContract.CONTENT_URI, new String[]{"_id"}, "url=?",
                new String[]{url}, null);
        boolean exists;
        try {
            // Any row with exactly this URL counts, whatever its parent.
            exists = cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
        int message;
        if (exists) {
            message = R.string.fav_exists;
        } else {
            // created and date start equal on a new bookmark.
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("url", url);
            values.put("parent", parent);
            values.put("created", now);
            values.put("date", now);
            resolver.insert(BookmarkContract.CONTENT_URI, values);
            message = R.string.already_add2fav;
        }
        // showMessage only controls the message; the lookup and the insert happen either way.
        if (showMessage) {
            MessageHelper.getInstance().showMessage(context, message);
        }
    }

    public static void deleteHistory(Context context, long id) {
        // The row URI becomes "_id=?" with this id through where and whereArgs.
        context.getContentResolver().delete(ContentUris.withAppendedId(HistoryContract.CONTENT_URI, id),
                null, null);
    }

    public static void deleteBookmark(Context context, long id) {
        context.getContentResolver().delete(ContentUris.withAppendedId(BookmarkContract.CONTENT_URI, id),
                null, null);
    }

    public static void clearHistory(Context context) {
        // No selection deletes every history row, with one notification if any existed.
        context.getContentResolver().delete(HistoryContract.CONTENT_URI, null, null);
    }

    /**
     * All bookmark columns (icon at 6), newest first.
     */
    public static Cursor queryBookmarks(ContentResolver resolver) {
        return resolver.query(BookmarkContract.CONTENT_URI, null, null, null, "created desc");
    }

    /**
     * All history columns (icon at 5), latest visit first.
     */
    public static Cursor queryHistory(ContentResolver resolver) {
        return resolver.query(HistoryContract.CONTENT_URI, null, null, null, "date desc");
    }

    /**
     * 保存网页图标 as PNG bytes on the history and bookmark rows of the page's original URL and of
     * its URL (a redirect makes them differ; WebView may report no original URL).
     */
    public static void updateFavicon(ContentResolver resolver, String originalUrl, String url,
            Bitmap favicon) {
        ContentValues values = new ContentValues();
        // The bytes are built once and reused for every update below.
        values.put("icon", BitmapUtils.bitmapToBytes(favicon));
        String[] urls = {originalUrl, url};
        for (int i = 0; i < urls.length; i++) {
            if (urls[i] == null || (i == 1 && urls[i].equals(originalUrl))) {
                continue;
            }
            String[] args = {urls[i]};
            // Both tables get the icon on every row with exactly this URL; a URL in neither
            // changes nothing.
            resolver.update(HistoryContract.CONTENT_URI, values, "url=?", args);
            resolver.update(BookmarkContract.CONTENT_URI, values, "url=?", args);
        }
    }
}
