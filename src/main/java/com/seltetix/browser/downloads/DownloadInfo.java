package com.seltetix.browser.downloads;

import android.database.Cursor;

import static com.seltetix.browser.downloads.DownloadsContract.*;

/**
 * One row of the downloads screen, read from a cursor over DownloadController.PROJECTION. status
 * is the screen's: 1 waiting, 2 downloading, 4 stopped, 8 downloaded, 16 failed.
 */
public class DownloadInfo {

    public long id;
    public String title;
    public int status;
    /** Bytes per millisecond. */
    public double speed;
    public long totalBytes;
    public long currentBytes;
    public String localPath;

    public static DownloadInfo parseUnfinished(Cursor cursor) {
        DownloadInfo info = new DownloadInfo();
        info.id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
        info.title = cursor.getString(cursor.getColumnIndexOrThrow(TITLE));
        info.status = toScreenStatus(cursor.getInt(cursor.getColumnIndexOrThrow(STATUS)));
        info.speed = cursor.getDouble(cursor.getColumnIndexOrThrow(SPEED));
        info.totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(TOTAL_BYTES));
        info.currentBytes = cursor.getLong(cursor.getColumnIndexOrThrow(CURRENT_BYTES));
        info.localPath = cursor.getString(cursor.getColumnIndexOrThrow(LOCAL_PATH));
        return info;
    }

    /** A finished row has the same columns; its status reads as 8. */
    public static DownloadInfo parseFinished(Cursor cursor) {
        return parseUnfinished(cursor);
    }

    private static int toScreenStatus(int providerStatus) {
        switch (providerStatus) {
            case STATUS_PENDING:
                return 1;
            case STATUS_RUNNING:
                return 2;
            case STATUS_PAUSED:
                return 4;
            case STATUS_SUCCESS:
                return 8;
            default:
                return providerStatus >= 400 ? 16 : 0;
        }
    }
}
