package com.umeng.a;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Stand-in for the analytics and online-config SDK, which no registry serves. Analytics calls do
 * nothing. Online config values come from the SharedPreferences file "umeng_online_config" on this
 * machine; a key that is not set there answers null.
 */
public class a_2 {
    public static final String PREFS = "umeng_online_config";
    private static com.umeng.a.b.a configListener;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Page end for analytics: nothing to record here. */
    public static void a(Context context) {
    }

    /** Page start for analytics: nothing to record here. */
    public static void b(Context context) {
    }

    /** Updates the online config: hands the local values to the registered listener. */
    public static void c(Context context) {
        if (configListener != null) {
            configListener.a(new JSONObject(prefs(context).getAll()));
        }
    }

    /** The online config value of key, or null when unset. */
    public static String a(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void a(com.umeng.a.b.a listener) {
        configListener = listener;
    }
}
