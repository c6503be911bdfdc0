/*
 * Callback that HorizontalScroller runs after a snap or screen jump.
 */
package com.seltetix.browser.view;

/**
 * 页面滚动到屏幕监听器
 */
public interface ScrollToScreenListener {
    public abstract void onScrollToScreen(int whichScreen, boolean sameScreen);
}
