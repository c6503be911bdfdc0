package com.seltetix.browser.util;

import android.app.Activity;
import android.content.Context;

public class DefaultBrowserHelper {
    public static void setDefaultBrowser(Activity activity) {
    }

    public static String getDefaultBrowser(Context context) {
        return "no_default_settings";
    }

    public static void clearDefaultBrowser(String packageName, Activity activity) {
    }

    public static void setAsDefaultBrowser(Activity activity) {
    }
}
