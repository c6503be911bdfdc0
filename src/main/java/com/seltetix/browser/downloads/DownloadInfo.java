package com.seltetix.browser.downloads;

import android.database.Cursor;

public class DownloadInfo {
    public long id;
    public String title;
    public String localPath;
    public int status;
    public float speed;
    public long totalBytes;
    public long currentBytes;

    public static DownloadInfo parseUnfinished(Cursor cursor) {
        return new DownloadInfo();
    }

    public static DownloadInfo parseFinished(Cursor cursor) {
        return new DownloadInfo();
    }
}
