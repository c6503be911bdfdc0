package com.seltetix.browser.settings;

import android.content.Context;
import android.webkit.WebView;

public class BrowserSettings {
    private static BrowserSettings instance = new BrowserSettings();

    public static void init(Context context) {
    }

    public static BrowserSettings getInstance() {
        return instance;
    }

    public void applyTo(WebView webView) {
    }

    public String getSearchEngine() { return "baidu"; }
    public String getUrlBarSetting() { return ""; }
    public String getUserAgent() { return ""; }
    public String getTextSize() { return ""; }
    public int getScreenOrientation() { return -1; }
    public boolean isLoadImages() { return true; }
    public boolean isAcceptCookies() { return true; }
    public boolean isSaveFormData() { return true; }
    public boolean isGeolocationEnabled() { return true; }
    public boolean isRememberPasswords() { return true; }
    public boolean isJavaScriptEnabled() { return true; }
    public boolean isBlockPopupWindows() { return true; }
    public String getDefaultTextEncoding() { return ""; }
    public String getPluginState() { return ""; }
    public void setBoolean(String key, boolean value) { }
    public void toggleNightMode(WebView webView) { }
    public boolean isNightMode(WebView webView) { return false; }
    public void clearCache() { }
    public void clearFormData() { }
    public void clearPasswords() { }
    public void clearHistory() { }
}
