/*
 * Clipboard helpers that hide the API-level split. Both branches look up the same system service.
 * On Honeycomb and later the result is the newer android.content.ClipboardManager, which extends
 * the older android.text class returned here, so copyToClipboard can call setText either way.
 */
package com.seltetix.browser.b;

import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

public class ClipboardUtil {

    @SuppressWarnings({"deprecation", "unchecked"})
    public static final ClipboardManager getClipboardManager(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        } else {
            return (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }
    }

    @SuppressWarnings("deprecation")
    public static final void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = getClipboardManager(context);
        // If the service lookup yields nothing, the copy silently does nothing.
        if (clipboard != null) {
            clipboard.setText(text);
        }
    }

    /**
     * True only for API level 7 exactly, not for later releases.
     */
    public static final boolean isEclair() {
        return (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1);
    }
}
