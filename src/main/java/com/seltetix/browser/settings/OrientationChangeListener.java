package com.seltetix.browser.settings;

class OrientationChangeListener implements OnListItemChangeListener {
    OrientationChangeListener(SettingsActivity activity) {
    }

    @Override
    public void onListItemChange(String value) {
    }
}
