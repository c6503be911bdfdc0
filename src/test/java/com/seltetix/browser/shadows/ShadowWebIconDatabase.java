/*
 * Lets code that asks for the platform icon database run under Robolectric. The getInstance shadow
 * returns an object whose methods all accept their arguments and do nothing.
 */
package com.seltetix.browser.shadows;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric has no WebView provider, so WebIconDatabase.getInstance() would
 * throw. This shadow hands back an icon database that keeps nothing.
 */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {
    @Implementation
    protected static WebIconDatabase getInstance() {
        // A new object on every call, so no state is shared between callers.
        return new WebIconDatabase() {
            @Override
            public void open(String path) {
            }

            @Override
            public void close() {
            }

            @Override
            public void removeAllIcons() {
            }

            // The listener is never called, so code waiting for an icon gets none.
            @Override
            public void requestIconForPageUrl(String url, IconListener listener) {
            }

            @Override
            public void bulkRequestIconForPageUrl(ContentResolver resolver, String where, IconListener listener) {
            }

            // Retain and release are not counted, so calls to them need not come in pairs.
            @Override
            public void retainIconForPageUrl(String url) {
            }

            @Override
            public void releaseIconForPageUrl(String url) {
            }
        };
    }
}
