/*
 * Copies the display's pixel width into ScreenConfig.screenWidth for views that size themselves
 * from it.
 */
package com.seltetix.browser.c;

import android.content.res.Resources;

import com.seltetix.browser.core.ScreenConfig;

public class ResourceSetup {
    public static void init(Resources resources) {
        ScreenConfig.screenWidth = resources.getDisplayMetrics().widthPixels;
    }
}
