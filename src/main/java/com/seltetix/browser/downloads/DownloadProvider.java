/*
 * Stores download rows in one SQLite table behind a collection URI and a numeric row URI. query,
 * update and delete run where and whereArgs as a pair, so a row URI becomes an "_id=?" condition
 * whose placeholder and argument line up; insert accepts only the collection URI. Inserts and
 * updates write a copy of the caller's values, and a write that changes rows notifies, which
 * DownloadService's observer relies on to start pending rows. A delete removes each row's file
 * from disk before the row itself.
 */
package com.seltetix.browser.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import static com.seltetix.browser.downloads.DownloadsContract.*;

/**
 * The downloads table over SQLite, at content://com.seltetix.browser.downloads/downloads and
 * .../downloads/ID. Every change is notified on the changed URI and updates lastmod.
 */
public class DownloadProvider extends ContentProvider {

    private static final String TABLE = "downloads";
    private static final int DOWNLOADS = 1;
    private static final int DOWNLOAD_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "downloads", DOWNLOADS);
        // "#" matches only digits, so whereArgs can hand the last path segment straight over as
        // the id.
        MATCHER.addURI(AUTHORITY, "downloads/#", DOWNLOAD_ID);
    }

    /**
     * Set in onCreate; the database file and its table are created on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The defaults matter to the service: a row inserted without STATUS is pending and
                // gets picked up, TOTAL_BYTES -1 means the length is unknown, and DELETED 0 keeps
                // the row in the service's scan.
                db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + URL + " TEXT, " + TITLE + " TEXT, " + MIME_TYPE + " TEXT, " + LOCAL_PATH + " TEXT, "
                        + COOKIE + " TEXT, " + USER_AGENT + " TEXT, " + REFERER + " TEXT, "
                        + STATUS + " INTEGER DEFAULT " + STATUS_PENDING + ", " + TOTAL_BYTES + " INTEGER DEFAULT -1, "
                        + CURRENT_BYTES + " INTEGER DEFAULT 0, " + SPEED + " REAL DEFAULT 0, "
                        + LASTMOD + " INTEGER, " + DELETED + " INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** An item URI adds "_id=?" to the selection; its id goes first in the arguments. */
    private static String where(Uri uri, String selection) {
        if (match(uri) == DOWNLOADS) {
            // The collection URI keeps the caller's selection as it is, including null for every
            // row.
            return selection;
        }
        // The parentheses keep an OR in the caller's selection under the id test: "a=1 OR b=2" on
        // .../downloads/7 becomes "_id=? AND (a=1 OR b=2)".
        return TextUtils.isEmpty(selection) ? ID + "=?" : ID + "=? AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (match(uri) == DOWNLOADS) {
            return selectionArgs;
        }
        // The row id becomes the first argument, for the leading placeholder from where:
        // .../downloads/7 with {"x"} gives {"7", "x"}, and null caller arguments give just {"7"}.
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            // Every operation reaches this check, directly or through where, so an unknown URI
            // always ends in IllegalArgumentException.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    private void notifyChange(Uri uri) {
        // Observers registered on CONTENT_URI with descendants, as DownloadService's is, also
        // receive the row URIs notified here.
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        // The cursor watches CONTENT_URI even for a row query, and that registration covers
        // descendants, so a change notified on any row URI reaches it.
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return match(uri) == DOWNLOADS ? "vnd.android.cursor.dir/download" : "vnd.android.cursor.item/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Row URIs are refused; a new id comes only from AUTOINCREMENT.
        if (match(uri) != DOWNLOADS) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        // LASTMOD is put on a copy, so the caller's ContentValues stays unchanged and any LASTMOD
        // it held is replaced by now.
        ContentValues row = new ContentValues(values);
        row.put(LASTMOD, System.currentTimeMillis());
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        if (id == -1) {
            // SQLiteDatabase.insert reports a failure as -1; no notification is sent then.
            return null;
        }
        Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, id);
        // The notification on the new row's URI reaches DownloadService's observer, which then
        // starts the row if it is pending.
        notifyChange(rowUri);
        return rowUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = new ContentValues(values);
        // Every update moves LASTMOD, each progress write of a running download included.
        row.put(LASTMOD, System.currentTimeMillis());
        int count = helper.getWritableDatabase().update(TABLE, row, where(uri, selection), whereArgs(uri, selectionArgs));
        if (count > 0) {
            // Notified on the URI as given, a row or the collection, and only when a row matched.
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = where(uri, selection);
        String[] whereArgs = whereArgs(uri, selectionArgs);
        // Each deleted row's file goes with it: the finished file, or the partial one.
        Cursor cursor = db.query(TABLE, new String[]{LOCAL_PATH}, where, whereArgs, null, null, null);
        while (cursor.moveToNext()) {
            // A row without LOCAL_PATH has no file to remove.
            if (cursor.getString(0) != null) {
                new File(cursor.getString(0)).delete();
            }
        }
        cursor.close();
        // The rows go only after their paths were read, and the same where and whereArgs make both
        // statements cover the same rows.
        int count = db.delete(TABLE, where, whereArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
