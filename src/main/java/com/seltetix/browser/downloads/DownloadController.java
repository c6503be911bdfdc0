package com.seltetix.browser.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;

import java.io.File;

import static com.seltetix.browser.downloads.DownloadsContract.*;

/**
 * Adds, restarts, resumes and removes downloads in DownloadProvider. DownloadService sees each
 * change and downloads the rows that are pending.
 */
public class DownloadController {

    /** The columns DownloadInfo reads for the downloads screen. */
    public static final String[] PROJECTION = {ID, TITLE, STATUS, SPEED, TOTAL_BYTES, CURRENT_BYTES, LOCAL_PATH};

    private final ContentResolver resolver;

    /** packageName names the caller, as for the platform's DownloadManager; the rows are this app's own. */
    public DownloadController(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
    }

    /** Stores the request as a pending download and returns its id. */
    public long applyFileName(FileNameListener request) {
        // A file of the same name already there is kept: the new one becomes "name-1.ext", ...
        File file = request.destination;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(file.getParentFile(), base + "-" + i + extension);
        }
        ContentValues values = new ContentValues();
        values.put(URL, request.url);
        values.put(TITLE, file.getName());
        values.put(MIME_TYPE, request.mimeType);
        values.put(LOCAL_PATH, file.getPath());
        values.put(COOKIE, request.cookie);
        values.put(USER_AGENT, request.userAgent);
        values.put(REFERER, request.referer);
        values.put(STATUS, STATUS_PENDING);
        return ContentUris.parseId(resolver.insert(CONTENT_URI, values));
    }

    /** Downloads the file again from its first byte. */
    public static void restartDownload(Context context, long id) {
        ContentValues values = new ContentValues();
        values.put(STATUS, STATUS_PENDING);
        values.put(CURRENT_BYTES, 0);
        values.put(TOTAL_BYTES, -1);
        values.put(SPEED, 0);
        context.getContentResolver().update(ContentUris.withAppendedId(CONTENT_URI, id), values, null, null);
    }

    /** Downloads the rest of the file, from the bytes it has. */
    public static void resumeDownload(Context context, long id) {
        ContentValues values = new ContentValues();
        values.put(STATUS, STATUS_PENDING);
        values.put(SPEED, 0);
        context.getContentResolver().update(ContentUris.withAppendedId(CONTENT_URI, id), values, null, null);
    }

    /** Removes the rows and their files; returns the number of rows removed. */
    public int deleteDownloads(long[] ids) {
        int count = 0;
        for (long id : ids) {
            // DownloadProvider removes the file with the row.
            count += resolver.delete(ContentUris.withAppendedId(CONTENT_URI, id), null, null);
        }
        return count;
    }
}
