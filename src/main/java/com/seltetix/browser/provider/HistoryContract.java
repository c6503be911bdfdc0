/*
 * The history collection URI under RecordProvider's authority; append an id for one row.
 */
package com.seltetix.browser.provider;

import android.net.Uri;

/**
 * 历史记录表的地址
 */
public final class HistoryContract {

    public static final Uri CONTENT_URI = Uri.parse("content://" + RecordProvider.AUTHORITY + "/history");

    private HistoryContract() {
    }
}
