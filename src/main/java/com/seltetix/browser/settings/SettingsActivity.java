/*
 * Main settings screen: list rows for search engine, URL bar, user agent, text size and screen
 * orientation, a load-images checkbox, action rows that clear data or call the default-browser
 * helper, and rows that open the private and website settings screens. onCreate sets the layout
 * and header title, then setupViews configures every row from one BrowserSettings instance. List
 * and checkbox rows store changes under their keys themselves. Action and navigation rows send
 * taps to onClick, which dispatches on view id.
 */
package com.seltetix.browser.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.browser.R;
import com.seltetix.browser.activity.BaseActivity;
import com.seltetix.browser.util.DefaultBrowserHelper;
import com.seltetix.browser.util.MessageHelper;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private ListPreference searchEngine;
    private ListPreference urlBarSetting;
    private ListPreference userAgent;
    private ListPreference textSize;
    private ListPreference screenOrientation;
    private CheckBoxPreference loadImages;

    private SettingItemOther clearCacheItem;
    private SettingItemOther clearHistoryItem;
    /**
     * Found under the id R.id.feedback, which is also the id onClick switches on for this row.
     */
    private SettingItemOther defaultBrowserItem;
    private SettingItemOther privateSettingsItem;
    private SettingItemOther websiteSettingsItem;
    private SettingItemOther aboutItem;

    /**
     * Containers for the general and advanced groups, used only to hide each group's last divider.
     */
    private ViewGroup generalContainer;
    private ViewGroup advancedContainer;

    private void setupAboutItem() {
        aboutItem = (SettingItemOther)findViewById(R.id.about);
        aboutItem.setTitle(R.string.about);
        aboutItem.setRightIcon(R.drawable.btn_arrow_normal);
        aboutItem.setOnClickListener(this);
    }

    private void setupClearCacheItem() {
        clearCacheItem = (SettingItemOther)findViewById(R.id.clear_cache);
        clearCacheItem.setTitle(R.string.clear_cache);
        clearCacheItem.setRightIcon(R.drawable.btn_arrow_normal);
        clearCacheItem.setOnClickListener(this);
    }

    private void setupClearHistoryItem() {
        clearHistoryItem = (SettingItemOther)findViewById(R.id.clear_history);
        clearHistoryItem.setTitle(R.string.clear_history);
        clearHistoryItem.setRightIcon(R.drawable.btn_arrow_normal);
        clearHistoryItem.setOnClickListener(this);
    }

    private void setupDefaultBrowserItem() {
        defaultBrowserItem = (SettingItemOther)findViewById(R.id.feedback);
        defaultBrowserItem.setTitle(R.string.default_browser);
        defaultBrowserItem.setRightIcon(R.drawable.btn_arrow_normal);
        defaultBrowserItem.setOnClickListener(this);
    }

    /**
     * The checkbox starts from the stored load-images value and writes under load_images when
     * tapped.
     */
    private void setupLoadImages(BrowserSettings bs) {
        loadImages = (CheckBoxPreference)findViewById(R.id.load_images);
        loadImages.setTitle(R.string.load_images);
        loadImages.setKey("load_images");
        loadImages.setOriginalChecked(bs.isLoadImages());
    }

    private void setupPrivateSettingsItem() {
        privateSettingsItem = (SettingItemOther)findViewById(R.id.private_settings);
        privateSettingsItem.setTitle(R.string.private_settings);
        privateSettingsItem.setRightIcon(R.drawable.btn_arrow_normal);
        privateSettingsItem.setOnClickListener(this);
    }

    /**
     * The stored orientation is turned into a string with String.valueOf because ListPreference
     * matches against string values. This is the only list here given a change listener, built
     * with this activity.
     */
    private void setupScreenOrientation(BrowserSettings bs) {
        screenOrientation = (ListPreference)findViewById(R.id.screen_orientation);
        screenOrientation.setTitle(R.string.screen_orientation);
        screenOrientation.setEntries(R.array.screen_orientation_entries);
        screenOrientation.setValues(R.array.screen_orientation_values);
        screenOrientation.setKey("screen_orientation");
        screenOrientation.setSelectItem(String.valueOf(bs.getScreenOrientation()));
        screenOrientation.setOnListItemChangeListener(new OrientationChangeListener(this));
    }

    /**
     * As in every list setup, entries and values are set before setSelectItem, which needs both to
     * find and label the current choice.
     */
    private void setupSearchEngine(BrowserSettings bs) {
        searchEngine = (ListPreference)findViewById(R.id.search_engine);
        searchEngine.setTitle(R.string.search_engine_label);
        searchEngine.setEntries(R.array.search_engine_entries);
        searchEngine.setValues(R.array.search_engine_values);
        searchEngine.setKey("search_engine");
        searchEngine.setSelectItem(bs.getSearchEngine());
    }

    private void setupTextSize(BrowserSettings bs) {
        textSize = (ListPreference)findViewById(R.id.text_scale);
        textSize.setTitle(R.string.text_size_label);
        textSize.setEntries(R.array.text_size_entries);
        textSize.setValues(R.array.text_size_values);
        textSize.setKey("text_size");
        textSize.setSelectItem(bs.getTextSize());
    }

    private void setupUrlBar(BrowserSettings bs) {
        urlBarSetting = (ListPreference)findViewById(R.id.urlbar_setting);
        urlBarSetting.setTitle(R.string.urlbar_setting_label);
        urlBarSetting.setEntries(R.array.autocomplete_entries);
        urlBarSetting.setValues(R.array.autocomplete_values);
        urlBarSetting.setKey("urlbar_setting");
        urlBarSetting.setSelectItem(bs.getUrlBarSetting());
    }

    /**
     * Stored under browser_ua; the current user agent string must equal one of the values,
     * ignoring case, for the summary to show.
     */
    private void setupUserAgent(BrowserSettings bs) {
        userAgent = (ListPreference)findViewById(R.id.user_agent);
        userAgent.setTitle(R.string.user_agent_label);
        userAgent.setEntries(R.array.user_agent_entries);
        userAgent.setValues(R.array.user_agent_values);
        userAgent.setKey("browser_ua");
        userAgent.setSelectItem(bs.getUserAgent());
    }

    /**
     * Both containers need at least one child, or getChildAt returns null and the line lookup
     * throws. Hiding the last child's line leaves no divider under each group's final row; for
     * example, in a group of four rows only the fourth row's line is hidden.
     */
    private void setupViews() {
        generalContainer = (ViewGroup) findViewById(R.id.general_list);
        advancedContainer = (ViewGroup) findViewById(R.id.advanced_list);

        generalContainer.getChildAt(generalContainer.getChildCount() - 1).findViewById(R.id.line).setVisibility(View.GONE);
        advancedContainer.getChildAt(advancedContainer.getChildCount() - 1).findViewById(R.id.line).setVisibility(View.GONE);

        // A single settings instance supplies the starting value of every row below.
        final BrowserSettings bs = BrowserSettings.getInstance();

        setupSearchEngine(bs);
        setupUrlBar(bs);
        setupUserAgent(bs);

        setupClearHistoryItem();
        setupClearCacheItem();
        setupDefaultBrowserItem();

        setupTextSize(bs);
        setupScreenOrientation(bs);

        setupLoadImages(bs);

        setupPrivateSettingsItem();
        setupWebsiteSettingsItem();

        setupAboutItem();
    }

    private void setupWebsiteSettingsItem() {
        websiteSettingsItem = (SettingItemOther)findViewById(R.id.website_settings);
        websiteSettingsItem.setTitle(R.string.website_settings);
        websiteSettingsItem.setRightIcon(R.drawable.btn_arrow_normal);
        websiteSettingsItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The row is disabled before clearing, so further taps during this visit are ignored and
        // the title draws as disabled.
        case R.id.clear_cache:
            clearCacheItem.setEnabled(false);
            BrowserSettings.getInstance().clearCache();
            MessageHelper.getInstance().showMessage(this, R.string.cache_cleared);
            break;

        case R.id.clear_history:
            clearHistoryItem.setEnabled(false);
            BrowserSettings.getInstance().clearHistory();
            MessageHelper.getInstance().showMessage(this, R.string.history_cleared);
            break;

        // Calls DefaultBrowserHelper.setDefaultBrowser with this activity, then disables the row
        // so it is not triggered twice.
        case R.id.feedback:
            DefaultBrowserHelper.setDefaultBrowser(this);
            defaultBrowserItem.setEnabled(false);
            break;

        // The two navigation rows open their screens with explicit intents and stay enabled.
        case R.id.private_settings:
            startActivity(new Intent(this, PrivateSettingsActivity.class));
            break;

        case R.id.website_settings:
            startActivity(new Intent(this, WebsiteSettingsActivity.class));
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be in place before the title and setupViews look up their views.
        setContentView(R.layout.settings_layout);

        TextView titleView = (TextView)findViewById(R.id.title);
        titleView.setText(R.string.settings);

        setupViews();
    }

}
