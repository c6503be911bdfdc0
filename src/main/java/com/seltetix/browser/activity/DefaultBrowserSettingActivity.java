/*
 * Screen that walks the user through clearing another app's default-browser setting and then
 * setting this one. The intent extra "defaultBrowserName" selects the starting layout.
 * OpenDefaultSettingsListener clears whichever package is stored in the clear button's tag, and
 * ClearDefaultClickListener sets this app as default and closes the screen. Each onResume checks
 * the current default again, because the user comes back here from the system screens.
 */
package com.seltetix.browser.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.seltetix.browser.R;
import com.seltetix.browser.util.DefaultBrowserHelper;
import com.seltetix.browser.util.MessageHelper;

public class DefaultBrowserSettingActivity extends BaseActivity {
    private View currentDefaultLayout;
    private View unsetDefaultLayout;
    private View setDefaultButton;
    private View clearDefaultButton;
    /**
     * Package name taken from the intent. When it is null or empty, no clearing is needed, and
     * onResume then checks nothing.
     */
    private String defaultBrowserName = null;
    /**
     * onResume runs right after onCreate, before the user acts. This flag suppresses the failure
     * toast for that first matching check only.
     */
    private boolean firstResume = true;

    private void initViews() {
        currentDefaultLayout = findViewById(R.id.current_default_layout);
        unsetDefaultLayout = findViewById(R.id.unset_default_layout);
        setDefaultButton = findViewById(R.id.set_default_button);
        clearDefaultButton = findViewById(R.id.clear_default_button);
        defaultBrowserName = getIntent().getStringExtra(
                "defaultBrowserName");
        setDefaultButton.setOnClickListener(new ClearDefaultClickListener(this));
        // The tag carries the package that the clear listener passes to DefaultBrowserHelper.
        // onResume replaces it when a different default shows up.
        clearDefaultButton.setTag(defaultBrowserName);
        clearDefaultButton
                .setOnClickListener(new OpenDefaultSettingsListener(this));
        if (!TextUtils.isEmpty(defaultBrowserName)) {
            setDefaultButton.setVisibility(View.GONE);
            clearDefaultButton.setVisibility(View.VISIBLE);
            unsetDefaultLayout.setVisibility(View.GONE);
            currentDefaultLayout.setVisibility(View.VISIBLE);
        } else {
            unsetDefaultLayout.setVisibility(View.VISIBLE);
            currentDefaultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_default_browser);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(defaultBrowserName)) {
            String defaultBrowser = DefaultBrowserHelper.getDefaultBrowser(this);
            // Three outcomes. If the default is unchanged, clearing did not take effect and a
            // retry toast appears, except on the first resume. If the helper returns
            // "no_default_settings", the screen switches to the set-default layout. If another
            // package is returned, a remaining default is reported and the tag is pointed at it
            // for the next click.
            if (!defaultBrowser.equalsIgnoreCase(defaultBrowserName)) {
                if (defaultBrowser
                        .equalsIgnoreCase("no_default_settings")) {
                    clearDefaultButton.setVisibility(View.GONE);
                    setDefaultButton.setVisibility(View.VISIBLE);
                    unsetDefaultLayout.setVisibility(View.VISIBLE);
                    currentDefaultLayout.setVisibility(View.GONE);
                } else {
                    MessageHelper.getInstance().showToast(this,
                            "还有未清除的默认浏览器，请继续清除");
                    clearDefaultButton.setTag(defaultBrowser);
                    unsetDefaultLayout.setVisibility(View.GONE);
                    currentDefaultLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (firstResume) {
                    firstResume = false;
                } else {
                    MessageHelper.getInstance().showToast(this, "清除默认设置失败，请再试一次");
                }
            }
        }
    }
}
