package com.seltetix.browser.downloads;

import android.app.Activity;

public class DownloadHelper {
    public static final int TYPE_UNKNOWN = 0, TYPE_APK = 1, TYPE_VIDEO = 2, TYPE_AUDIO = 3, TYPE_PDF = 4,
            TYPE_PICTURE = 5, TYPE_TEXT = 6, TYPE_ARCHIVE = 7;

    public static int getFileType(String fileName) {
        return TYPE_UNKNOWN;
    }

    public static boolean isSpecialDownload(String url, int type) {
        return false;
    }

    public static void handleSpecialDownload(Activity activity, String url, String contentDisposition, String mimeType) {
    }

    public static void startDownload(Activity activity, String url, String userAgent, String contentDisposition,
            String mimeType, String referer, boolean privateBrowsing) {
    }
}
