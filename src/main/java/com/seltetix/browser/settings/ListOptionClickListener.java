package com.seltetix.browser.settings;

import android.content.DialogInterface;

/**
 * A ListPreference dialog's choice: stores the value under the row's key, shows its label as the
 * summary, tells the row's listener and closes the dialog.
 */
class ListOptionClickListener implements DialogInterface.OnClickListener {
    final ListPreference preference;

    ListOptionClickListener(ListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String value = preference.values[which];
        BrowserSettings.getInstance().setString(preference.key, value);
        preference.selectedIndex = which;
        preference.setSummary(preference.entries[which]);
        if (preference.listener != null) {
            preference.listener.onListItemChange(value);
        }
        dialog.dismiss();
    }
}
