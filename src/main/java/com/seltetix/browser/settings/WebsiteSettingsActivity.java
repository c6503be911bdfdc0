/*
 * Website settings screen with checkbox rows for JavaScript and popup blocking and list rows for
 * default text encoding and plugin state. onCreate sets the layout, then setupViews reads one
 * BrowserSettings instance and configures each row with a key and its current value. Each row
 * saves its own changes under its key.
 */
package com.seltetix.browser.settings;

import android.os.Bundle;
import android.view.View;

import com.seltetix.browser.R;
import com.seltetix.browser.activity.BaseActivity;

public class WebsiteSettingsActivity extends BaseActivity implements View.OnClickListener {

    private CheckBoxPreference javascript;
    private CheckBoxPreference popupBlocking;

    private ListPreference textEncoding;
    private ListPreference pluginState;

    private void setupJavascript(BrowserSettings settings) {
        javascript = (CheckBoxPreference)findViewById(R.id.javascript);
        javascript.setTitle(R.string.javascript);
        javascript.setKey("enable_javascript");
        javascript.setOriginalChecked(settings.isJavaScriptEnabled());
    }

    /**
     * Entries and values are set before setSelectItem, which looks up the stored plugin state
     * among the values and shows the entry at the same index.
     */
    private void setupPluginState(BrowserSettings settings) {
        pluginState = (ListPreference)findViewById(R.id.plugin_state);
        pluginState.setTitle(R.string.plugin_state);
        pluginState.setKey("plugin_state");
        pluginState.setEntries(R.array.plugin_state_entries);
        pluginState.setValues(R.array.plugin_state_values);
        pluginState.setSelectItem(settings.getPluginState());
    }

    private void setupPopupBlocking(final BrowserSettings settings) {
        popupBlocking = (CheckBoxPreference)findViewById(R.id.popup_blockings);
        popupBlocking.setTitle(R.string.popup_blockings);
        popupBlocking.setKey("block_popup_windows");
        popupBlocking.setOriginalChecked(settings.isBlockPopupWindows());
    }

    /**
     * If the stored encoding matches no value, ignoring case, no summary is set and the dialog
     * pre-checks the first entry.
     */
    private void setupTextEncoding(BrowserSettings settings) {
        textEncoding = (ListPreference)findViewById(R.id.text_encoding);
        textEncoding.setTitle(R.string.text_encoding);
        textEncoding.setKey("default_text_encoding");
        textEncoding.setEntries(R.array.text_encoding_entries);
        textEncoding.setValues(R.array.text_encoding_values);
        textEncoding.setSelectItem(settings.getDefaultTextEncoding());
    }

    private void setupViews() {
        final BrowserSettings settings = BrowserSettings.getInstance();

        setupJavascript(settings);

        setupPopupBlocking(settings);

        setupTextEncoding(settings);
        setupPluginState(settings);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout comes first so that setupViews can find the rows.
        setContentView(R.layout.website_settings_layout);
        setupViews();
    }
}
