package com.seltetix.browser.downloads;

import android.content.ContentResolver;
import android.content.Context;

public class DownloadController {
    public static final String[] PROJECTION = {"_id"};

    public DownloadController(ContentResolver resolver, String packageName) {
    }

    public void applyFileName(FileNameListener request) {
    }

    public void deleteDownloads(long[] ids) {
    }

    public static void restartDownload(Context context, long id) {
    }

    public static void resumeDownload(Context context, long id) {
    }
}
