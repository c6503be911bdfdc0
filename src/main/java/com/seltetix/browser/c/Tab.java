/*
 * Wraps one WebView configured from BrowserSettings. It attaches page, chrome, download and
 * long-press listeners that turn WebView events into report calls to the shared ActionHandler.
 * Most events pass the tab itself as the first argument so the handler knows its source. Load and
 * page events also update PageState, which the toolbar reads. The handler's answers steer the
 * WebView: it decides URL overrides and long presses, and it must supply the Tab for a new window.
 */
package com.seltetix.browser.c;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltetix.browser.settings.BrowserSettings;

/**
 * One browser tab: owns a WebView and reports its events to the action handler with the codes
 * BrowserController handles.
 */
public class Tab {
    /**
     * Darkens the page; injected when a page finishes while night mode is on.
     */
    private static final String NIGHT_STYLE = "(function(){var s=document.createElement('style');"
            + "s.innerHTML='html,body,*{background-color:#1e1e1e !important;color:#b0b0b0 !important}"
            + "a{color:#6a9fd8 !important}';document.documentElement.appendChild(s);})()";

    /**
     * Set by loadUrl and by each page start, not by page finish. A redirect that ends elsewhere is
     * recorded only in the state's url.
     */
    public String url;
    private final WebView webView;
    private final PageState state;
    private final ActionHandler actionHandler;
    /**
     * Used when this tab is closed: BookmarkStore.removeTab shows the parent next if it is still
     * open.
     */
    private Tab parent;

    /**
     * Package-private: tabs are made through BookmarkStore.createTab, which passes its handler.
     */
    Tab(Context context, ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
        state = new PageState(this);
        webView = new WebView(context);
        // Settings are applied before any listener is set or URL loaded, so the first page already
        // uses them.
        BrowserSettings.getInstance().applyTo(webView);
        webView.setWebViewClient(new TabWebViewClient());
        webView.setWebChromeClient(new TabChromeClient());
        webView.setDownloadListener(new TabDownloadListener());
        webView.setOnLongClickListener(new TabLongClickListener());
    }

    /**
     * The varargs go to the handler as one array. The result is whatever the handler returns,
     * possibly null.
     */
    private Object report(int actionCode, Object... arguments) {
        return actionHandler.handleAction(actionCode, arguments);
    }

    public PageState getState() {
        return state;
    }

    public String getTitle() {
        return state.title;
    }

    public View getView() {
        return webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public Tab getParent() {
        return parent;
    }

    public void setParent(Tab parent) {
        this.parent = parent;
    }

    public void loadUrl(String url) {
        // The URL is set before loading starts, so the toolbar can show it before onPageStarted
        // fires.
        this.url = url;
        state.url = url;
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    /**
     * A negative count steps back and a positive one steps forward: -1 is one page back.
     */
    public void goBackOrForward(int steps) {
        webView.goBackOrForward(steps);
    }

    /**
     * A tab shown again takes the settings that may have changed while it was hidden.
     */
    public void setPaused(boolean paused) {
        if (paused) {
            webView.onPause();
        } else {
            webView.onResume();
            // Settings are reapplied after onResume.
            BrowserSettings.getInstance().applyTo(webView);
        }
    }

    /**
     * Called by BookmarkStore.removeTab after the tab leaves the list; the WebView cannot be used
     * afterwards.
     */
    void destroy() {
        webView.destroy();
    }

    private class TabWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Tab.this.url = url;
            state.url = url;
            state.favicon = favicon;
            // Each page start resets progress to 0 and marks the tab loading; page finish sets 100
            // and clears the flag.
            state.progress = 0;
            state.loading = true;
            report(65863682, Tab.this, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            state.url = url;
            state.progress = 100;
            state.loading = false;
            // The style goes into the current document only, so it is injected again after every
            // finished load while night mode is on.
            if (BrowserSettings.getInstance().isNightMode(view)) {
                view.evaluateJavascript(NIGHT_STYLE, null);
            }
            report(65863681, Tab.this, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            report(65863683, Tab.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only an explicit TRUE from the handler stops the WebView; false or null lets it load
            // the URL.
            return Boolean.TRUE.equals(report(65863684, Tab.this, url));
        }
    }

    private class TabChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            state.progress = newProgress;
            report(65863696, Tab.this, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            state.title = title;
            report(65929218, Tab.this, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            state.favicon = icon;
            // Both the original and the current URL are passed, so the handler can match the icon
            // to either one after a redirect.
            report(65929225, Tab.this, view.getOriginalUrl(), view.getUrl(), icon);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                Message resultMsg) {
            // The handler must answer with a Tab. Its WebView is handed to the waiting transport,
            // and returning true tells the WebView the window was created.
            Tab child = (Tab) report(65863697, Tab.this);
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(child.getWebView());
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Passes the fullscreen view, the activity's requested orientation at that moment, and
            // the callback. The cast requires the WebView's context to be an Activity.
            report(65929221, view, ((Activity) webView.getContext()).getRequestedOrientation(),
                    callback);
        }

        @Override
        public void onHideCustomView() {
            report(65929222);
        }

        @Override
        public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> callback,
                FileChooserParams params) {
            // The controller answers with one Uri, or null when cancelled.
            ValueCallback<Uri> single = new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri uri) {
                    callback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                }
            };
            report(65929220, single, TextUtils.join(",", params.getAcceptTypes()));
            return true;
        }
    }

    private class TabDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength) {
            // Forwards all of the WebView's download details so the handler can start the
            // download.
            report(65863693, Tab.this, url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }

    /**
     * Only links and images get the context menu; other long presses keep their default handling.
     */
    private class TabLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // Tests the last touch point, so it describes what was under the finger when the press
            // began.
            WebView.HitTestResult result = webView.getHitTestResult();
            int type = result.getType();
            if (type != WebView.HitTestResult.SRC_ANCHOR_TYPE
                    && type != WebView.HitTestResult.IMAGE_TYPE
                    && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                return false;
            }
            // A hit on a link or image is consumed only if the handler returns TRUE.
            return Boolean.TRUE.equals(report(65863694, Tab.this, result, webView));
        }
    }
}
