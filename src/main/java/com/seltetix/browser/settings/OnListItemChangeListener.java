package com.seltetix.browser.settings;

/**
 * Hears the value chosen in a ListPreference's dialog, after it is stored.
 */
public interface OnListItemChangeListener {
    void onListItemChange(String value);
}
