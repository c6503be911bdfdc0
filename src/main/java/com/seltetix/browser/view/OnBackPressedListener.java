/*
 * Callback that CustomEditText runs when the back key goes down.
 */
package com.seltetix.browser.view;

/**
 * 回退键事件监听器
 */
public interface OnBackPressedListener {

    void onBackPressed();
}
