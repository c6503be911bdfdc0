package com.seltetix.browser.provider;

import android.net.Uri;

public class HistoryContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.seltetix.browser.record/history");
}
