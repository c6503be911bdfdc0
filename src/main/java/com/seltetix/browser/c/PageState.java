package com.seltetix.browser.c;

import android.graphics.Bitmap;

/**
 * What the toolbar shows of a tab: its URL, title, icon, load progress and whether it can go back
 * or forward.
 */
public class PageState {
    private final Tab tab;
    String url;
    String title;
    Bitmap favicon;
    int progress;
    boolean loading;

    PageState(Tab tab) {
        this.tab = tab;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getFavicon() {
        return favicon;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean canGoBack() {
        return tab.getWebView().canGoBack();
    }

    public boolean canGoForward() {
        return tab.getWebView().canGoForward();
    }

    public boolean isBackVisible() {
        return canGoBack();
    }
}
