/*
 * Base class for the app's activities. onPause and onResume call the framework first and then pass
 * the activity to a_2. setupAnalytics is opt-in: it reloads BrowserConfig, wires listeners
 * according to that config, and registers a ConfigLoadCallback so later config arrivals reload
 * BrowserConfig again.
 */
package com.seltetix.browser.activity;

import android.app.Activity;

import com.seltetix.browser.c.BrowserConfig;
import com.seltetix.browser.f.AnalyticsListener;
import com.umeng.a.a_2;
import com.umeng.b.e;
import com.umeng.fb.c_2;

public class BaseActivity extends Activity {

    /**
     * 集成友盟
     */
    protected void setupAnalytics() {
        a_2.c(this);
        BrowserConfig.loadConfig(this);
        com.umeng.b.c.b(false);
        // BrowserConfig.loadConfig runs before this flag is read, so the branch follows the
        // freshly loaded value rather than the compiled default.
        if (BrowserConfig.updateVerifyEnabled) {
            com.umeng.b.c.a(false);
            AnalyticsListener analyticsListener = new AnalyticsListener(this);
            // One listener object is registered twice, and each cast selects the overload for one
            // of its two interfaces.
            com.umeng.b.c.a((com.umeng.b.b) analyticsListener);
            com.umeng.b.c.a((e) analyticsListener);
        } else {
            com.umeng.b.c.a(true);
        }
        com.umeng.b.c.a(this);
        new c_2(this).c();
        // ConfigLoadCallback ignores its JSON argument and reloads BrowserConfig for this
        // activity.
        a_2.a(new ConfigLoadCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        a_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        a_2.b(this);
    }
}
