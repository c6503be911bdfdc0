/*
 * Single check for whether the device runs API level 11 (HONEYCOMB) or higher.
 */
package com.seltetix.browser.b;

import android.os.Build;

public class SdkVersion {
    public static final boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
