package com.seltetix.browser.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.seltetix.browser.R;
import com.seltetix.browser.activity.DefaultBrowserSettingActivity;
import com.seltetix.browser.c.BrowserConfig;

/**
 * Finds, clears and sets the app that handles http VIEW intents by default.
 */
public class DefaultBrowserHelper {

    public static final String NO_DEFAULT = "no_default_settings";

    /**
     * The package that opens http addresses now, or NO_DEFAULT when no app does without asking
     * (the system's chooser, package "android", would answer).
     */
    public static String getDefaultBrowser(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null
                || "android".equals(info.activityInfo.packageName)) {
            return NO_DEFAULT;
        }
        return info.activityInfo.packageName;
    }

    /**
     * Says so when this app is the default already, else opens the default-browser screen with
     * the current default (empty when none).
     */
    public static void setDefaultBrowser(Activity activity) {
        String current = getDefaultBrowser(activity);
        if (current.equals(activity.getPackageName())) {
            MessageHelper.getInstance().showMessage(activity, R.string.default_has_been_set);
            return;
        }
        Intent intent = new Intent(activity, DefaultBrowserSettingActivity.class);
        intent.putExtra("defaultBrowserName", NO_DEFAULT.equals(current) ? "" : current);
        activity.startActivity(intent);
    }

    /**
     * Opens the system's app details screen of the package, where its defaults are cleared.
     */
    public static void clearDefaultBrowser(String packageName, Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        activity.startActivity(intent);
    }

    /**
     * Opens an http address with no default set, so the system asks for an app and this one can
     * be picked for always.
     */
    public static void setAsDefaultBrowser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BrowserConfig.helpPageUrl));
        activity.startActivity(intent);
    }
}
