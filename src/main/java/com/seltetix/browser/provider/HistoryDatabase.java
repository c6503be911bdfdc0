package com.seltetix.browser.provider;

import android.content.Context;

public class HistoryDatabase {
    private static HistoryDatabase instance;

    public static synchronized HistoryDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryDatabase();
        }
        return instance;
    }

    public void addVisitedUrl(String url) {
    }

    public void updateTitle(String url, String title) {
    }
}
