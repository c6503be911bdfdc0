/*
 * Checks an offered update before passing it on. The callback does nothing for a status other than
 * STATUS_UPDATE; otherwise a background thread fetches the expected checksum text, compares it
 * with response.md5, and back on the UI thread either hands the response to com.umeng.b.c.a or
 * shows update_error. The one-argument callback does nothing.
 */
package com.seltetix.browser.f;

import android.app.Activity;

import com.seltetix.browser.R;
import com.seltetix.browser.c.BrowserConfig;
import com.seltetix.browser.util.MessageHelper;
import com.umeng.b.UpdateResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Lets an offered update be installed only when its MD5 equals the text served at
 * BrowserConfig.updateConfigUrl.
 */
public class AnalyticsListener implements com.umeng.b.b, com.umeng.b.e {
    private final Activity activity;

    public AnalyticsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int status, final UpdateResponse response) {
        if (status != com.umeng.b.c.STATUS_UPDATE) {
            return;
        }
        // The fetch is network I/O, which Android does not allow on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String expected = fetchText(BrowserConfig.updateConfigUrl);
                // A failed fetch gives null and counts as a mismatch; the text is trimmed and
                // compared ignoring case, so "ABC123 " matches "abc123".
                final boolean verified = expected != null && expected.trim().equalsIgnoreCase(response.md5);
                // The toast has to be shown from the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (verified) {
                            com.umeng.b.c.a(activity, response);
                        } else {
                            MessageHelper.getInstance().showToast(activity, R.string.update_error);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The update dialog's buttons need nothing more.
     */
    @Override
    public void a(int button) {
    }

    /**
     * The body served at url, or null when it cannot be fetched.
     */
    private static String fetchText(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Either timeout ends in an IOException, so a silent server leads to the toast instead
            // of a stuck thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder text = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators.
                    text.append(line);
                }
                return text.toString();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
