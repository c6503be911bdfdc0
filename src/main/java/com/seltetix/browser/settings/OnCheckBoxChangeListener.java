package com.seltetix.browser.settings;

/**
 * Hears a CheckBoxPreference's new state before it is stored.
 */
public interface OnCheckBoxChangeListener {
    void onCheckedChanged(boolean checked);
}
