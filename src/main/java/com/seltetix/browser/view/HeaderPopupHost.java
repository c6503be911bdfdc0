package com.seltetix.browser.view;

import android.view.View;

/**
 * Shows a popup view over the header; null clears it.
 */
public interface HeaderPopupHost {
    void setHeaderPopup(View view);
}
