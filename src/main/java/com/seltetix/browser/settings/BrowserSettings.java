package com.seltetix.browser.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.seltetix.browser.provider.RecordProvider;

/**
 * The browser's choices, kept in the app's default SharedPreferences under the keys the settings
 * screens use, and applied to the tabs' WebViews.
 */
public class BrowserSettings {

    private static final String DESKTOP_UA = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36"
            + " (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36";
    private static final String IPHONE_UA = "Mozilla/5.0 (iPhone; CPU iPhone OS 17_4 like Mac OS X)"
            + " AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.4 Mobile/15E148 Safari/604.1";

    private static BrowserSettings instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private BrowserSettings(Context context) {
        appContext = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void init(Context context) {
        instance = new BrowserSettings(context.getApplicationContext());
    }

    public static BrowserSettings getInstance() {
        return instance;
    }

    /** A value of search_engine_values. */
    public String getSearchEngine() {
        return prefs.getString("search_engine", "baidu");
    }

    /** A value of autocomplete_values. */
    public String getUrlBarSetting() {
        return prefs.getString("urlbar_setting", "on");
    }

    /** A value of user_agent_values. */
    public String getUserAgent() {
        return prefs.getString("browser_ua", "android");
    }

    /** A value of text_size_values: the text zoom in percent. */
    public String getTextSize() {
        return prefs.getString("text_size", "100");
    }

    /** A value of screen_orientation_values: an ActivityInfo.SCREEN_ORIENTATION_* constant. */
    public int getScreenOrientation() {
        return Integer.parseInt(prefs.getString("screen_orientation", "-1"));
    }

    public String getDefaultTextEncoding() {
        return prefs.getString("default_text_encoding", "UTF-8");
    }

    /** Kept and shown only: SDK 35's WebView has no plugin setting. */
    public String getPluginState() {
        return prefs.getString("plugin_state", "ON");
    }

    public boolean isLoadImages() {
        return prefs.getBoolean("load_images", true);
    }

    public boolean isAcceptCookies() {
        return prefs.getBoolean("accept_cookies", true);
    }

    public boolean isSaveFormData() {
        return prefs.getBoolean("save_formdata", true);
    }

    public boolean isGeolocationEnabled() {
        return prefs.getBoolean("enable_geolocation", true);
    }

    /** Kept and shown: SDK 35's WebView no longer saves passwords itself. */
    public boolean isRememberPasswords() {
        return prefs.getBoolean("remember_passwords", true);
    }

    public boolean isJavaScriptEnabled() {
        return prefs.getBoolean("enable_javascript", true);
    }

    public boolean isBlockPopupWindows() {
        return prefs.getBoolean("block_popup_windows", true);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Applies every choice that affects a WebView; cookies are app-wide, through CookieManager.
     */
    public void applyTo(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(isJavaScriptEnabled());
        settings.setLoadsImagesAutomatically(isLoadImages());
        settings.setTextZoom(Integer.parseInt(getTextSize()));
        settings.setUserAgentString(userAgentString(getUserAgent()));
        settings.setDefaultTextEncodingName(getDefaultTextEncoding());
        settings.setJavaScriptCanOpenWindowsAutomatically(!isBlockPopupWindows());
        // Windows a page opens (links with a target) become child tabs.
        settings.setSupportMultipleWindows(true);
        settings.setSaveFormData(isSaveFormData());
        settings.setGeolocationEnabled(isGeolocationEnabled());
        CookieManager.getInstance().setAcceptCookie(isAcceptCookies());
    }

    /** null keeps the WebView's own (mobile) user agent. */
    private static String userAgentString(String choice) {
        if ("desktop".equals(choice)) {
            return DESKTOP_UA;
        } else if ("iphone".equals(choice)) {
            return IPHONE_UA;
        }
        return null;
    }

    /** The tab darkens its pages while this is on. */
    public void toggleNightMode(WebView webView) {
        setBoolean("night_mode", !isNightMode(webView));
    }

    public boolean isNightMode(WebView webView) {
        return prefs.getBoolean("night_mode", false);
    }

    /**
     * The WebView cache is the app's: a WebView made for the call clears it for all, where a tab's
     * WebView may since have been destroyed.
     */
    public void clearCache() {
        WebView webView = new WebView(appContext);
        webView.clearCache(true);
        webView.destroy();
    }

    public void clearFormData() {
        WebViewDatabase.getInstance(appContext).clearFormData();
    }

    public void clearPasswords() {
        WebViewDatabase database = WebViewDatabase.getInstance(appContext);
        database.clearUsernamePassword();
        database.clearHttpAuthUsernamePassword();
    }

    public void clearHistory() {
        RecordProvider.clearHistory(appContext);
    }
}
