package com.seltetix.browser.downloads;

import android.net.Uri;

public class DownloadsContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.seltetix.browser.downloads/downloads");
}
