package com.umeng.b;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the app-update SDK's agent, which no registry serves. There is no update server
 * here: a check answers from the SharedPreferences file "umeng_update" on this machine (keys
 * version, md5 and path), and "no update" when it offers no package path. Installing an update
 * opens its package with the system installer.
 */
public class c {
    public static final String PREFS = "umeng_update";
    public static final int STATUS_UPDATE = 0;
    public static final int STATUS_NO_UPDATE = 1;
    private static b updateListener;

    /** Whether the agent shows the update dialog by itself: it never has one to show here. */
    public static void a(boolean autoPopup) {
    }

    /** Whether updates are looked for only on Wi-Fi: no network is asked here. */
    public static void b(boolean updateOnlyWifi) {
    }

    public static void a(b listener) {
        updateListener = listener;
    }

    public static void a(e listener) {
    }

    /** Checks for an update and tells the listener the one that the setting offers, if any. */
    public static void a(Context context) {
        if (updateListener == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString("path", null) == null) {
            updateListener.a(STATUS_NO_UPDATE, null);
            return;
        }
        UpdateResponse response = new UpdateResponse();
        response.version = prefs.getString("version", null);
        response.md5 = prefs.getString("md5", null);
        response.path = prefs.getString("path", null);
        updateListener.a(STATUS_UPDATE, response);
    }

    /** Installs the offered update. */
    public static void a(Context context, UpdateResponse response) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(new File(response.path)),
                "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
    }
}
