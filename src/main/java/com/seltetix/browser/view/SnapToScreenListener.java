/*
 * Callback that HorizontalScroller runs with the target screen once a snap starts.
 */
package com.seltetix.browser.view;

/**
 * 页面移动到屏幕监听器
 */
public interface SnapToScreenListener {
    public abstract void onSnapToScreen(int whichScreen);
}
