/*
 * Privacy settings screen: four checkbox rows bound to boolean settings and three rows that clear
 * stored browser data. onCreate sets the layout first and then looks up and configures every row,
 * since findViewById only finds views in the inflated layout. Checkbox rows save their own changes
 * through their keys. The clear rows send taps to this activity's onClick, which picks an action
 * by view id, runs it on BrowserSettings and shows a message.
 */
package com.seltetix.browser.settings;

import android.os.Bundle;
import android.view.View;

import com.seltetix.browser.R;
import com.seltetix.browser.activity.BaseActivity;
import com.seltetix.browser.util.MessageHelper;

public class PrivateSettingsActivity extends BaseActivity implements View.OnClickListener {

    private CheckBoxPreference acceptCookies;
    private CheckBoxPreference saveFormData;
    private CheckBoxPreference geolocation;
    private CheckBoxPreference rememberPasswords;

    private SettingItemOther clearCacheItem;
    private SettingItemOther clearPasswordsItem;
    private SettingItemOther clearFormDataItem;

    /**
     * Each checkbox setup follows the same pattern: find the row, set its title, give it the
     * settings key that taps will write to, and show the value read from BrowserSettings.
     */
    private void setupAcceptCookies(final BrowserSettings settings) {
        acceptCookies = (CheckBoxPreference)findViewById(R.id.accept_cookies);
        acceptCookies.setTitle(R.string.accept_cookies);
        acceptCookies.setKey("accept_cookies");
        acceptCookies.setOriginalChecked(settings.isAcceptCookies());
    }

    /**
     * Each clear row gets an arrow icon and routes its taps to onClick below.
     */
    private void setupClearCacheItem() {
        clearCacheItem = (SettingItemOther)findViewById(R.id.clear_cache);
        clearCacheItem.setTitle(R.string.clear_cache);
        clearCacheItem.setRightIcon(R.drawable.btn_arrow_normal);
        clearCacheItem.setOnClickListener(this);
    }

    private void setupClearFormDataItem() {
        clearFormDataItem = (SettingItemOther)findViewById(R.id.clear_formdata);
        clearFormDataItem.setTitle(R.string.clear_formdata);
        clearFormDataItem.setRightIcon(R.drawable.btn_arrow_normal);
        clearFormDataItem.setOnClickListener(this);
    }

    private void setupClearPasswordsItem() {
        clearPasswordsItem = (SettingItemOther)findViewById(R.id.clear_passwords);
        clearPasswordsItem.setTitle(R.string.clear_passwords);
        clearPasswordsItem.setRightIcon(R.drawable.btn_arrow_normal);
        clearPasswordsItem.setOnClickListener(this);
    }

    private void setupGeolocation(final BrowserSettings settings) {
        geolocation = (CheckBoxPreference)findViewById(R.id.geolocation);
        geolocation.setTitle(R.string.geolocation);
        geolocation.setKey("enable_geolocation");
        geolocation.setOriginalChecked(settings.isGeolocationEnabled());
    }

    /**
     * One BrowserSettings instance supplies every initial state; the order of setup calls does not
     * matter because each one touches a different row.
     */
    private void setupPreferences() {
        final BrowserSettings settings = BrowserSettings.getInstance();

        setupRememberPasswords(settings);
        setupSaveFormData(settings);
        setupGeolocation(settings);
        setupAcceptCookies(settings);

        setupClearPasswordsItem();
        setupClearFormDataItem();
        setupClearCacheItem();
    }

    private void setupRememberPasswords(final BrowserSettings settings) {
        rememberPasswords = (CheckBoxPreference)findViewById(R.id.remember_passwords);
        rememberPasswords.setTitle(R.string.remember_passwords);
        rememberPasswords.setKey("remember_passwords");
        rememberPasswords.setOriginalChecked(settings.isRememberPasswords());
    }

    private void setupSaveFormData(final BrowserSettings settings) {
        saveFormData = (CheckBoxPreference)findViewById(R.id.save_formdata);
        saveFormData.setTitle(R.string.enable_auto_save_formdata);
        saveFormData.setKey("save_formdata");
        saveFormData.setOriginalChecked(settings.isSaveFormData());
    }

    @Override
    public void onClick(View v) {
        // Cases match the ids the clear rows were found by; any other id does nothing. Unlike
        // SettingsActivity, rows are not disabled after clearing, so they can be tapped again.
        switch (v.getId()) {
        case R.id.clear_cache:
            BrowserSettings.getInstance().clearCache();
            MessageHelper.getInstance().showMessage(this, R.string.cache_cleared);
            break;

        case R.id.clear_formdata:
            BrowserSettings.getInstance().clearFormData();
            MessageHelper.getInstance().showMessage(this, R.string.formdata_cleared);
            break;

        case R.id.clear_passwords:
            BrowserSettings.getInstance().clearPasswords();
            MessageHelper.getInstance().showMessage(this, R.string.passwords_cleared);
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupPreferences, or the view lookups return null.
        setContentView(R.layout.private_settings_layout);
        setupPreferences();
    }
}
