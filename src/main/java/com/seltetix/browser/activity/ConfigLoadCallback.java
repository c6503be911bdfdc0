/*
 * Callback registered through a_2.a in BaseActivity.setupAnalytics. Each call to its a method
 * ignores the JSON payload and reloads BrowserConfig for the held activity.
 */
package com.seltetix.browser.activity;

import org.json.JSONObject;

import com.seltetix.browser.c.BrowserConfig;

class ConfigLoadCallback implements com.umeng.a.b.a {
    final BaseActivity activity;

    ConfigLoadCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(JSONObject data) {
        BrowserConfig.loadConfig(activity);
    }
}
