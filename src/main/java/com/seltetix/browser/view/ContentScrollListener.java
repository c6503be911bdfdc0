/*
 * Callback for a horizontal content scroll; HorizontalScroller reports each drag step through it.
 */
package com.seltetix.browser.view;

/**
 * 内容滚动监听器
 */
public interface ContentScrollListener {
    public abstract void onContentScroll(int dx);
}
