/*
 * Focuses UrlEditView's URL field, opens the soft keyboard through ViewUtils and selects all
 * current text, so typing replaces the whole URL.
 */
package com.seltetix.browser.view;

import com.seltetix.browser.util.ViewUtils;

/**
 * 焦点选中Runnable
 */
class FocusSelectRunnable implements Runnable {

    final FocusAnimatorListener animationListener;

    FocusSelectRunnable(FocusAnimatorListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        animationListener.owner.urlInput.requestFocus();
        ViewUtils.showKeyboard(animationListener.owner.getContext());
        String text = animationListener.owner.urlInput.getText().toString();
        // The selection is only set when the field holds text.
        if (text != null && text.length() != 0) {
            animationListener.owner.urlInput.setSelection(0, text.length());
        }
    }
}
