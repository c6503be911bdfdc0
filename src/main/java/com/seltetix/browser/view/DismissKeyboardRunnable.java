/*
 * A Runnable that hides the soft keyboard through ViewUtils, using the owning UrlEditView's
 * context and the given container, so the hide can be posted to run later.
 */
package com.seltetix.browser.view;

import android.view.ViewGroup;
import com.seltetix.browser.util.ViewUtils;

/**
 * 消散键盘Runnable
 */
class DismissKeyboardRunnable implements Runnable {

    final UrlEditView owner;
    private final ViewGroup container;

    DismissKeyboardRunnable(UrlEditView owner, ViewGroup container) {
        this.owner = owner;
        this.container = container;
    }

    public void run() {
        ViewUtils.hideKeyboard(owner.getContext(), container);
    }
}
