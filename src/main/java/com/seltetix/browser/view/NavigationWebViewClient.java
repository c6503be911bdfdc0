/*
 * Sends every link the navigation web view tries to open to PageAdapter's action listener with a
 * fixed action code, instead of loading it.
 */
package com.seltetix.browser.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 导航WebView客户端
 */
class NavigationWebViewClient extends WebViewClient {
    final PageAdapter owner;

    NavigationWebViewClient(PageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (owner.actionListener != null) {
            owner.actionListener.handleAction(66387969, url);
        }
        // Returning true stops the WebView loading the URL itself, even when no listener is set.
        return true;
    }
}
