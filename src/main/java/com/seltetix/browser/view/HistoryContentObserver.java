/*
 * Passes history content changes on to HistoryView.reload on the handler's thread; reload still
 * queries only when needsReload allows it.
 */
package com.seltetix.browser.view;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 历史网页数据内容监听器
 */
class HistoryContentObserver extends ContentObserver {
    final HistoryView owner;

    HistoryContentObserver(HistoryView owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    public void onChange(boolean selfChange) {
        owner.reload();
    }
}
