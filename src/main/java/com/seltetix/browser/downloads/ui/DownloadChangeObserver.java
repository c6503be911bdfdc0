/*
 * Reloads its activity's download list whenever the watched content reports a change, whether or
 * not the change came from itself.
 */
package com.seltetix.browser.downloads.ui;

import android.database.ContentObserver;
import android.os.Handler;

class DownloadChangeObserver extends ContentObserver {

    final DownloadActivity activity;

    DownloadChangeObserver(DownloadActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.reloadDownloads();
    }
}
