package com.seltetix.browser.settings;

import android.app.Activity;

/**
 * Turns the settings screen to the chosen orientation at once; the browser screen takes the
 * stored choice when it resumes.
 */
class OrientationChangeListener implements OnListItemChangeListener {
    final Activity activity;

    OrientationChangeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onListItemChange(String value) {
        activity.setRequestedOrientation(Integer.parseInt(value));
    }
}
