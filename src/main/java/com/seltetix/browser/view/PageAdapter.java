/*
 * Pager adapter for two pages: a JavaScript-enabled web view showing a bundled navigation page,
 * and a history view. Each view is cached in a field, so instantiateItem reuses it until
 * destroyItem removes it, destroys or releases it and clears the field. The action listener
 * reaches the history view directly and the web view through its client.
 */
package com.seltetix.browser.view;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.seltetix.browser.c.ActionHandler;

/**
 * 浏览器选项卡页面适配器
 */
@SuppressLint("SetJavaScriptEnabled")
public class PageAdapter extends PagerAdapter {
    private WebView webView;
    private HistoryView historyView;
    ActionHandler actionListener;

    /**
     * The cached web view is reused, so the bundled page loads only when the view is first
     * created; the view is added to the container on every call.
     */
    private WebView createWebView(ViewGroup container) {
        if (webView == null) {
            webView = new WebView(container.getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new NavigationWebViewClient(this));
            webView.loadUrl("file:///android_asset/navi/main.html");
        }
        container.addView(webView);
        return webView;
    }


    private View createHistoryView(ViewGroup container) {
        if (historyView == null) {
            historyView = new HistoryView(container.getContext());
            historyView.setActionListener(actionListener);
        }
        container.addView(historyView);
        return historyView;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 0 is the web view; any other position gives the history view.
        return (position == 0) ? createWebView(container) : createHistoryView(container);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Destroying clears the cached field, so the next instantiateItem builds a fresh view.
        container.removeView((View) object);
        if (position == 0) {
            webView.destroy();
            webView = null;
        } else if (position == 1) {
            historyView.release();
            historyView = null;
        }
    }

    /**
     * The web view's client reads actionListener at each navigation, so only an existing history
     * view needs the new listener pushed to it.
     */
    public void setActionListener(ActionHandler actionListener) {
        this.actionListener = actionListener;
        if (this.historyView != null) {
            historyView.setActionListener(this.actionListener);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page objects are the views themselves.
        return view.equals(object);
    }

    /**
     * Drops the cached views without destroying or releasing them.
     */
    public void releaseViews() {
        historyView = null;
        webView = null;
    }
}
