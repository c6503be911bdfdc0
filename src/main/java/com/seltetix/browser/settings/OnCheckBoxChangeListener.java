package com.seltetix.browser.settings;

public interface OnCheckBoxChangeListener {
    void onCheckedChanged(boolean checked);
}
