/*
 * Static, process-wide settings that start from built-in defaults and are overwritten by
 * loadConfig with values looked up through a_2.a. BaseActivity and ConfigLoadCallback trigger
 * reloads, and the browser code reads the fields directly.
 */
package com.seltetix.browser.c;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.a.a_2;

public class BrowserConfig {
    public static String updateConfigUrl = "http://203.0.113.10/md5";
    /**
     * 5 × 60 × 1000 = 300000 ms. loadConfig never changes this value.
     */
    public static long updateIntervalMs = 5L * 60 * 1000;
    public static String helpPageUrl = "http://www.browser-help.example/android";
    public static String blankPage = "about:blank";
    public static boolean updateVerifyEnabled = true;

    private static final String getConfigValue(String key, String defaultValue,
            Context context) {
        String result = a_2.a(context, key);

        // A null, empty or whitespace-only lookup falls back to defaultValue; any other value is
        // trimmed, e.g. " false " becomes "false".
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(result.trim())) {
            result = defaultValue;
        } else {
            result = result.trim();
        }
        return result;
    }

    public static void loadConfig(Context context) {
        // A missing key keeps the URL's current value, but the verify flag resets to "true".
        // Boolean.parseBoolean turns any text other than "true" (ignoring case) into false.
        helpPageUrl = getConfigValue("help_page", helpPageUrl, context);
        updateConfigUrl = getConfigValue("update_config_url",
                updateConfigUrl, context);
        updateVerifyEnabled = Boolean.parseBoolean(getConfigValue(
                "update_verify_on", "true", context));
    }
}
