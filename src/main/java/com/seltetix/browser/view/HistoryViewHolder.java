/*
 * Per-row cache of the title and icon views and the URL of the bound row.
 */
package com.seltetix.browser.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 网页历史纪录数据载体
 */
class HistoryViewHolder {
    TextView title;
    ImageView icon;
    String url;
}
