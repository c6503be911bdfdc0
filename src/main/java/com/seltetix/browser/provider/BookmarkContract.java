/*
 * The bookmarks collection URI under RecordProvider's authority; append an id for one row.
 */
package com.seltetix.browser.provider;

import android.net.Uri;

/**
 * 书签表的地址
 */
public final class BookmarkContract {

    public static final Uri CONTENT_URI = Uri.parse("content://" + RecordProvider.AUTHORITY + "/bookmarks");

    private BookmarkContract() {
    }
}
