/*
 * Click handler for the button that sets this app as default browser. It calls
 * DefaultBrowserHelper.setAsDefaultBrowser with the owning settings screen, then finishes that
 * screen.
 */
package com.seltetix.browser.activity;

import android.view.View;

import com.seltetix.browser.util.DefaultBrowserHelper;

class ClearDefaultClickListener implements View.OnClickListener {
    final DefaultBrowserSettingActivity activity;

    ClearDefaultClickListener(DefaultBrowserSettingActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        DefaultBrowserHelper.setAsDefaultBrowser(activity);
        activity.finish();
    }
}
