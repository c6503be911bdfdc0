package com.seltetix.browser.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

public class RecordProvider extends ContentProvider {
    public static void saveBookmark(Context context, boolean showMessage, String url, String title, long parent) {
    }

    public static void deleteHistory(Context context, long id) {
    }

    public static void deleteBookmark(Context context, long id) {
    }

    public static void clearHistory(Context context) {
    }

    public static Cursor queryBookmarks(ContentResolver resolver) {
        return null;
    }

    public static Cursor queryHistory(ContentResolver resolver) {
        return null;
    }

    public static void updateFavicon(ContentResolver resolver, String originalUrl, String url, Bitmap icon) {
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
