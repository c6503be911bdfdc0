/*
 * Click handler for the clear-default button. It reads the package name stored in the clicked
 * view's tag and passes it, with the settings activity, to
 * DefaultBrowserHelper.clearDefaultBrowser. DefaultBrowserSettingActivity sets and updates that
 * tag.
 */
package com.seltetix.browser.activity;

import android.view.View;

import com.seltetix.browser.util.DefaultBrowserHelper;

class OpenDefaultSettingsListener implements View.OnClickListener {
    final DefaultBrowserSettingActivity activity;

    OpenDefaultSettingsListener(DefaultBrowserSettingActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        String packageName = (String) v.getTag();
        DefaultBrowserHelper.clearDefaultBrowser(packageName, activity);
    }
}
