package com.seltetix.browser.settings;

import android.content.DialogInterface;

class ListOptionClickListener implements DialogInterface.OnClickListener {
    ListOptionClickListener(ListPreference preference) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
