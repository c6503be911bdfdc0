package com.seltetix.browser.provider;

import android.net.Uri;

public class BookmarkContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.seltetix.browser.record/bookmarks");
}
