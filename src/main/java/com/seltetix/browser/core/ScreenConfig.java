package com.seltetix.browser.core;

/**
 * Screen metrics read once at start, before the first measure of views that need them.
 */
public class ScreenConfig {
    public static int screenWidth;
}
