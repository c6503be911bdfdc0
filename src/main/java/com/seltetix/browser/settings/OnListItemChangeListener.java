package com.seltetix.browser.settings;

public interface OnListItemChangeListener {
    void onListItemChange(String value);
}
