package com.seltetix.browser.downloads;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The downloads table of DownloadProvider. STATUS holds the provider's codes: 190 pending,
 * 192 running, 193 paused, 200 success, 4xx/5xx failed (the HTTP code, or 495 for an I/O error).
 */
public final class DownloadsContract {

    public static final String AUTHORITY = "com.seltetix.browser.downloads";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloads");

    public static final String ID = BaseColumns._ID;
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String MIME_TYPE = "mimetype";
    public static final String LOCAL_PATH = "local_path";
    public static final String COOKIE = "cookie";
    public static final String USER_AGENT = "useragent";
    public static final String REFERER = "referer";
    public static final String STATUS = "status";
    public static final String TOTAL_BYTES = "total_bytes";
    public static final String CURRENT_BYTES = "current_bytes";
    /** Bytes per millisecond over the last stretch of a running download. */
    public static final String SPEED = "speed";
    public static final String LASTMOD = "lastmod";
    public static final String DELETED = "deleted";

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED = 193;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_HTTP_DATA_ERROR = 495;

    private DownloadsContract() {
    }
}
