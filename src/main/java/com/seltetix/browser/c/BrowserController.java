/*
 * Central coordinator for the browser UI. Objects that were given this controller as their action
 * handler or listener report through handleAction, which clears the code's low 16 bits to pick one
 * of five handlers. Those handlers open, switch and close tabs held by tabManager and keep
 * ToolbarView and PageTransitionLayout in step with the current tab. Context-menu choices come
 * back as messages on the controller's own Handler and are re-dispatched as load actions. The
 * controller also holds the one full-screen custom view and the one pending upload callback from
 * request to dismissal or result.
 */
package com.seltetix.browser.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.seltetix.browser.R;
import com.seltetix.browser.activity.BrowserActivity;
import com.seltetix.browser.b.ClipboardUtil;
import com.seltetix.browser.downloads.DownloadHelper;
import com.seltetix.browser.util.MessageHelper;
import com.seltetix.browser.util.MimeIconResolver;
import com.seltetix.browser.util.UrlUtils;
import com.seltetix.browser.provider.HistoryDatabase;
import com.seltetix.browser.provider.RecordProvider;
import com.seltetix.browser.settings.BrowserSettings;
import com.seltetix.browser.view.BookmarkPopup;
import com.seltetix.browser.view.PageTransitionLayout;
import com.seltetix.browser.view.TabListPopup;
import com.seltetix.browser.view.TabbedPageView;
import com.seltetix.browser.view.ToolbarView;
import com.seltetix.browser.view.UrlEditView;
import com.umeng.fb.c_2;

public class BrowserController implements Handler.Callback, ActionHandler {
    private PageTransitionLayout pageLayout;

    /**
     * Set by openFileChooser and answered and cleared by handleFileChooserResult. While it is
     * non-null, further chooser requests are ignored.
     */
    private ValueCallback uploadCallback;

    private BrowserActivity activity;
    private BookmarkStore tabManager;
    private TabbedPageView navigationPanel;
    private ToolbarView toolBar;
    private TabListPopup recentTabsPopup;
    private Handler handler;
    private SharedPreferences preferences;
    /**
     * Counts pauseBrowser calls so that recent tabs are saved only on every eighth pause.
     */
    private int saveCounter;
    private BookmarkPopup tabsPopup;
    private UrlEditView urlEditView;
    private FrameLayout contentLayout;
    /**
     * Full-screen view currently attached to contentLayout, or null. dismissCustomView uses it as
     * its "is anything shown" flag.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Focused VideoView found inside the custom view, kept so that dismissal can stop its
     * playback.
     */
    private VideoView videoView;

    public BrowserController(FrameLayout contentLayout,
            PageTransitionLayout pageLayout, ToolbarView toolBar,
            TabbedPageView navigationPanel, BrowserActivity activity) {
        this.activity = activity;
        this.contentLayout = contentLayout;
        this.pageLayout = pageLayout;
        this.toolBar = toolBar;
        // The store reports tab events back through handleAction because this controller is its
        // action handler.
        this.tabManager = new BookmarkStore(activity);
        tabManager.setActionHandler(this);
        this.navigationPanel = navigationPanel;
        // The Handler uses this controller as callback, so messages posted to it reach
        // handleMessage on the constructing thread's looper.
        this.handler = new Handler(this);
        preferences = activity.getPreferences(Context.MODE_PRIVATE);
    }

    private void showCustomView(View view, int requestedOrientation,
            WebChromeClient.CustomViewCallback callback) {
        // Any custom view already shown is dismissed first, so at most one is attached, and its
        // orientation reset comes before the requested one.
        if (customView != null) {
            dismissCustomView();
        }
        // The requested orientation is applied even when view is null; only a non-null view is
        // attached and recorded.
        activity.setRequestedOrientation(requestedOrientation);
        if (view != null) {
            // A FrameLayout gets an opaque background and is made clickable, so it consumes
            // touches instead of passing them to the page underneath.
            if (view instanceof FrameLayout) {
                FrameLayout frame = (FrameLayout) view;
                frame.setBackgroundColor(activity.getResources().getColor(
                        R.color.custom_view_bg_color));
                frame.setClickable(true);
                if (frame.getFocusedChild() instanceof VideoView) {
                    videoView = (VideoView) frame.getFocusedChild();
                }
            }
            customView = view;
            customViewCallback = callback;
            // Added after the page layout, with MATCH_PARENT, so it covers the whole content
            // frame.
            contentLayout.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Chooses between the navigation panel and the tab's own page: about:blank shows the panel,
     * any other URL shows the page. The parent checks make this a no-op when the right view is
     * already attached. Both swaps use transition 3.
     */
    private void updateNavigationVisibility(Tab tab) {
        if ("about:blank".equals(tab.getState().getUrl())) {
            if (navigationPanel.getParent() == null) {
                pageLayout.showContent(navigationPanel, 3);
            }
        } else {
            if (navigationPanel.getParent() != null) {
                pageLayout.showContent(tab.getView(), 3);
            }
        }
    }

    /**
     * Handles the group whose masked code is 65732608 and always returns null. selectedTab is read
     * once before the switch; only the back and forward cases check it for null.
     */
    private final Object handleActivityAction(int actionCode,
            Object... arguments) {
        Tab selectedTab = tabManager.getCurrentTab();

        switch (actionCode) {
        case 65732651:
            new c_2(activity).f();
            break;
        case 65732650:
            openTab(BrowserConfig.helpPageUrl, null, true, false);
            break;
        case 65732640:
            if (selectedTab != null) {
                selectedTab.goBackOrForward(-1);
            }
            break;
        case 65732641:
            if (selectedTab != null) {
                selectedTab.goBackOrForward(1);
            }
            break;
        case 65732649:
            // arguments[0] must be an OpenRequest. Its URL opens in a foreground tab, and its
            // record is dropped from RecentTabs, so a reopened tab leaves the recent list.
            OpenRequest request = (OpenRequest) arguments[0];

            openTab(request.url, null, true, false);
            RecentTabs.getInstance().remove(request.record);

            break;
        case 65732643:
            getTabsPopup().showPopup((View) arguments[0]);
            break;
        case 65732648:
            getRecentTabsPopup().showPopup(toolBar);
            break;
        case 65732644:
            // Binds the URL editor to the current tab, the toolbar and the page layout it
            // overlays.
            getUrlEditView().bind(tabManager.getCurrentTab(), toolBar, pageLayout);
            break;
        case 65732645:
            setTabUrl(tabManager.getCurrentTab(), (String) arguments[0]);
            break;
        case 65732627:
            RecordProvider.saveBookmark(activity, true, selectedTab.url,
                    selectedTab.getTitle(), 0L);
            break;
        case 65732646:
            tabManager.getCurrentTab().reload();
            break;
        case 65732647:
            tabManager.getCurrentTab().stopLoading();
            break;
        case 65732652:
            // Flips night mode on the current WebView, then reloads that tab.
            BrowserSettings.getInstance().toggleNightMode(selectedTab.getWebView());
            selectedTab.reload();
            break;
        case 65732653:
            // arguments[0] must be a Menu containing R.id.night_mode. The checkbox is set from the
            // current WebView's night-mode state.
            MenuItem nightMode = ((Menu) arguments[0])
                    .findItem(R.id.night_mode);
            nightMode.setChecked(BrowserSettings.getInstance().isNightMode(
                    selectedTab.getWebView()));
            break;
        default:
            break;
        }
        return null;
    }

    /**
     * Handles the 65863680 group. arguments[0] must be the Tab that raised the event; otherwise
     * the call logs and returns null. Events from a tab that tabManager no longer holds go to
     * fallbackTabAction instead.
     */
    private final Object handleTabAction(int actionCode,
            Object... arguments) {
        Tab tab = arguments.length > 0 && arguments[0] instanceof Tab ? (Tab) arguments[0]
                : null;

        if (tab == null) {
            Log.d("controller", "Should not happen, tab is null");
            return null;
        }
        if (!tabManager.containsTab(tab)) {
            return fallbackTabAction(actionCode, arguments);
        }

        switch (actionCode) {
        case 65863684:
            // The URL-override decision is delegated to IntentFactory, and its result is returned
            // to the tab unchanged.
            return IntentFactory.overrideUrlLoading(activity, arguments[0],
                    arguments[1]);
        case 65863693: {
            // arguments[1] to [4] are URL, user agent, content disposition and MIME type. Special
            // downloads, judged from the file name URLUtil guesses, get handleSpecialDownload
            // first. startDownload then runs in every case.
            String url = (String) arguments[1];
            String userAgent = (String) arguments[2];
            String contentDisposition = (String) arguments[3];
            String mimeType = (String) arguments[4];

            if (DownloadHelper.isSpecialDownload(url, DownloadHelper.getFileType(URLUtil
                    .guessFileName(url, contentDisposition, mimeType)))) {
                DownloadHelper.handleSpecialDownload(activity, url, contentDisposition,
                        mimeType);
            }
            DownloadHelper.startDownload(activity, url, userAgent,
                    contentDisposition, mimeType, "", false);
            return true;
        }
        case 65863697:
            // Creates a foreground tab with no URL, parented to arguments[0], using the animated
            // transition, and returns it.
            return openTab(null, (Tab) arguments[0], true, true);
        case 65863683:
            HistoryDatabase.getInstance(activity).addVisitedUrl(
                    (String) arguments[1]);
            return true;
        case 65863694:
            IntentFactory
                    .showContextMenu(activity, tab, (View) arguments[2],
                            this, handler);
            return true;
        case 65863696: {
            if (!tabManager.isCurrentTab(tab)) {
                return true;
            }
            // Progress from non-current tabs is ignored. Values below 10 are raised, e.g. 3 is
            // shown as 10 and 55 stays 55.
            int progress = (Integer) arguments[1];

            if (progress < 10) {
                progress = 10;
            }
            toolBar.setProgress(progress);
            return true;
        }
        case 65863681:
            // Only the current tab drives the toolbar; switchTab shows the others' state.
            if (tabManager.isCurrentTab(tab)) {
                toolBar.updateState(tab.getState(), 0);
                updateNavigationVisibility(tab);
            }
            break;
        case 65863682:
            // Uses the same current-tab filter, but sends state code 1 and leaves the navigation
            // panel alone.
            if (tabManager.isCurrentTab(tab)) {
                toolBar.updateState(tab.getState(), 1);
            }
            break;
        }
        return null;
    }

    /**
     * For tabs no longer in the store, the URL-override code gets false and every other code gets
     * null.
     */
    private final Object fallbackTabAction(int actionCode,
            Object... arguments) {
        switch (actionCode) {
        case 65863684:
            return Boolean.valueOf(false);
        }
        return null;
    }

    /**
     * The editor is built on first use and reused afterwards.
     */
    private UrlEditView getUrlEditView() {
        if (urlEditView == null) {
            urlEditView = new UrlEditView(activity, this);
        }
        return urlEditView;
    }

    private BookmarkPopup getTabsPopup() {
        // Built lazily. handleUiAction refreshes it only if it has already been created and is
        // showing.
        if (tabsPopup == null) {
            tabsPopup = new BookmarkPopup(activity, this,
                    tabManager);
        }
        return tabsPopup;
    }

    private TabListPopup getRecentTabsPopup() {
        // Built lazily over the RecentTabs singleton.
        if (recentTabsPopup == null) {
            recentTabsPopup = new TabListPopup(activity, this,
                    RecentTabs.getInstance());
        }
        return recentTabsPopup;
    }

    private final Object handleMessageAction(int actionCode,
            Object... arguments) {
        switch (actionCode) {
        // Both codes carry a URL in arguments[0]. The feedback URL is re-dispatched as action
        // 65732651 instead of being loaded; any other URL loads in the current tab.
        case 66387969:
        case 66387970:
            String url = (String) arguments[0];
            if ("http://feedback/".equals(url)) {
                handleAction(65732651, new Object[]{url});
            } else {
                setTabUrl(tabManager.getCurrentTab(), (String) arguments[0]);
            }
            break;
        }
        return null;
    }

    private final Object handleUiAction(int actionCode, Object... arguments) {
        Tab tab;
        switch (actionCode) {
        case 65929218:
            // arguments[0] is the Tab and arguments[1] the new title. The title is stored in
            // history under the tab's url, and an open tabs popup is refreshed so it shows the
            // change.
            tab = (Tab) arguments[0];
            HistoryDatabase.getInstance(activity).updateTitle(
                    tab.url, (String) arguments[1]);
            if (tabsPopup != null && tabsPopup.isShowing()) {
                tabsPopup.refresh();
            }
            return true;
        case 65929225:
            RecordProvider.updateFavicon(activity.getContentResolver(),
                    (String) arguments[1], (String) arguments[2],
                    (Bitmap) arguments[3]);
            return true;
        case 65929222:
            dismissCustomView();
            return null;

        case 65929221:
            // arguments[1] must be a non-null Integer, since it is unboxed for the requested
            // orientation.
            showCustomView((View) arguments[0], ((Integer) arguments[1]).intValue(),
                    ((WebChromeClient.CustomViewCallback) arguments[2]));
            return null;

        case 65929220:
            // A null callback is ignored; otherwise it goes to openFileChooser with arguments[1]
            // as accept types.
            if (arguments[0] != null) {
                openFileChooser((ValueCallback) arguments[0],
                        (String) arguments[1]);
            }
            return null;

        }
        return null;
    }

    private final Object handleLoadAction(int actionCode,
            Object... arguments) {
        Tab tab;
        switch (actionCode) {
        case 65601539:
            // arguments[1], when present, is the parent tab for the new one.
            tab = arguments.length > 1 ? (Tab) arguments[1] : null;
            // Open in foreground with the given parent tab
            openTab((String) arguments[0], tab, true, true);
            return null;
        case 65601538:
            // A blank foreground tab with no parent, shown with transition 3.
            openTab(BrowserConfig.blankPage, null, true, false);
            return null;
        case 65601540:
            setTabUrl(tabManager.getCurrentTab(), (String) arguments[0]);
            return null;
        case 65601542:
            tab = arguments.length > 1 ? (Tab) arguments[1] : null;
            // Open in background with the given parent tab
            openTab((String) arguments[0], tab, false, false);
            return null;
        case 65601537:
            // Passes backward as false, so the next tab appears with transition 3.
            closeTab((Tab) arguments[0], false);
            return null;
        case 65601541:
            switchTab((Tab) arguments[0], 3);
            return null;
        default:
            return null;
        }

    }

    @Override
    public Object handleAction(int actionCode, Object... arguments) {
        // The high bits of the action code select its group
        switch (~0xffff & actionCode) {
        // Worked example: 65601539 with the low 16 bits cleared is 65601536, which goes to
        // handleLoadAction; 65732651 becomes 65732608, which goes to handleActivityAction. Codes
        // outside the five groups return null.
        case 65601536:
            return handleLoadAction(actionCode, arguments);

        case 65732608:
            return handleActivityAction(actionCode, arguments);

        case 65863680:
            return handleTabAction(actionCode, arguments);

        case 65929216:
            return handleUiAction(actionCode, arguments);

        case 66387968:
            return handleMessageAction(actionCode, arguments);
        }
        return null;

    }

    public void handleFileChooserResult(int requestCode, int resultCode,
            Intent intent) {
        // Request code 2 matches openFileChooser. On cancel, or when there is
        // no intent, null is delivered. The callback is always answered and then cleared, which
        // lets openFileChooser accept the next request.
        if (requestCode == 2 && uploadCallback != null) {
            // e.g. RESULT_CANCELED or a null intent delivers null; RESULT_OK with an intent
            // delivers intent.getData(), which may itself be null.
            Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null
                    : intent.getData();

            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        }
    }

    public void handleNewIntent(Intent intent) {
        // Routing of launch and new intents is left to IntentRouter, with this controller as the
        // target of any resulting actions.
        IntentRouter.handleIntent(activity, intent, this);
    }

    public WebView getCurrentWebView() {
        // Dereferences the current tab directly. closeTab opens a blank tab when the last one
        // goes, so that a current tab keeps existing.
        return tabManager.getCurrentTab().getWebView();
    }

    /**
     * Open a url in a new tab and return the new tab.
     *
     * @param url
     *            , the url to open, could be null if no url to load at
     *            beginning.
     * @param parentTab
     *            , the parent tab of this new tab.
     * @param foreground
     *            , whether to switch to the new tab.
     * @param animate
     *            , chooses the transition used when switching to the tab.
     * @return The new tab.
     */
    public Tab openTab(String url, Tab parentTab, boolean foreground,
            boolean animate) {
        Tab tab = tabManager.createTab();

        // The toolbar count is refreshed right after creation, before any URL is loaded.
        toolBar.setTabCount(tabManager.getTabs().size());

        if (parentTab != null) {
            tab.setParent(parentTab);
        }
        // A null or empty url leaves the tab unloaded, which is how the context-menu new-tab
        // action creates an empty tab.
        if (!TextUtils.isEmpty(url)) {
            setTabUrl(tab, url);
        }
        if (foreground) {
            // animate picks transition 1 and otherwise 3. A background tab is created but not
            // shown.
            switchTab(tab, animate ? 1 : 3);
        }
        return tab;
    }

    void openFileChooser(ValueCallback callback, String acceptTypes) {
        // Only one upload can be pending. A request that arrives while another is open is dropped,
        // and its callback is never answered.
        if (uploadCallback == null) {
            uploadCallback = callback;
            final Intent filesIntent = new Intent(Intent.ACTION_GET_CONTENT);
            filesIntent.addCategory(Intent.CATEGORY_OPENABLE);
            filesIntent.setType("*/*");
            Intent chooser;
            if (MimeIconResolver.isPackageInstalled(activity, "com.android.soundrecorder")) {
                chooser = IntentFactory.createChooser(activity,
                        new Intent[]{IntentFactory.createImageCaptureIntent(),
                                IntentFactory.createVideoCaptureIntent()});
            } else {
                chooser = IntentFactory.createChooser(activity,
                        new Intent[]{IntentFactory.createImageCaptureIntent(),
                                        IntentFactory.createVideoCaptureIntent(),
                                        IntentFactory.createAudioCaptureIntent()});
            }
            // The generic file picker travels as EXTRA_INTENT of the capture chooser. The result
            // comes back under request code 2 through BrowserActivity.onActivityResult to
            // handleFileChooserResult.
            chooser.putExtra(Intent.EXTRA_INTENT, filesIntent);
            activity.startActivityForResult(chooser, 2);
        }
    }

    public void switchTab(Tab tab, int transition) {
        Tab previous = tabManager.getCurrentTab();

        // Switching to the already current tab does nothing. Otherwise the store's current tab
        // changes first, then the shown view, the toolbar (state code 2) and the navigation panel
        // follow, and only then is the new tab resumed and the old one paused.
        if (previous != tab) {
            tabManager.setCurrentTab(tab);
            pageLayout.showContent(tab.getView(), transition);
            toolBar.updateState(tab.getState(), 2);
            updateNavigationVisibility(tab);
            if (tab != null) {
                tab.setPaused(false);
            }
            if (previous != null) {
                previous.setPaused(true);
            }
        }
    }

    public void setTabUrl(Tab tab, String url) {
        // Empty input is ignored; anything else is normalized by UrlUtils.fixUrl before loading.
        if (!TextUtils.isEmpty(url)) {
            tab.loadUrl(UrlUtils.fixUrl(url, true));
        }

    }

    public void closeTab(Tab tab, boolean backward) {
        // The WebView's current URL and the title, or the empty-title placeholder string, are
        // recorded in RecentTabs before removal so the tab can be reopened later.
        String url = tab.getWebView().getUrl();
        String title = TextUtils.isEmpty(tab.getTitle()) ? activity
                .getString(R.string.tab_title_empty) : tab.getTitle();
        RecentTabs.getInstance().add(url, title);
        // removeTab returns the tab to show next. backward picks transition 2, otherwise 3; when
        // no tab is left, a blank tab is opened.
        Tab next = tabManager.removeTab(tab);
        toolBar.setTabCount(tabManager.getTabs().size());
        if (next != null) {
            switchTab(next, backward ? 2 : 3);
        } else {
            openTab(BrowserConfig.blankPage, null, true, false);
        }
    }

    public boolean handleBackPressed() {
        // Precedence: dismiss a custom view, else go back in history, else close a child tab, else
        // send the task to the background rather than finish. Returns true on every path.
        if (!dismissCustomView()) {
            Tab currentTab = tabManager.getCurrentTab();

            if (currentTab.getState().canGoBack()) {
                currentTab.goBackOrForward(-1);
            } else if (currentTab.getParent() != null) {
                closeTab(currentTab, true);
            } else {
                // go home screen
                activity.moveTaskToBack(true);
            }
        }
        return true;
    }

    private boolean dismissCustomView() {
        // Returning false when nothing is shown lets handleBackPressed and showCustomView use this
        // call as a test.
        if (customView == null) {
            return false;
        }
        // Releases the orientation the custom view requested.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        contentLayout.removeView(customView);
        if (customViewCallback != null) {
            // The callback tells the page its view is gone. An exception from it is printed, and
            // the rest of the dismissal still runs.
            try {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The fields are cleared last, so customView keeps reporting "shown" until the view is
        // actually removed.
        customView = null;
        videoView = null;
        return true;
    }

    public void pauseBrowser() {
        // saveCounter++ % 8 == 0: value 0 saves, 1 to 7 skip, 8 saves again, so the first pause
        // and every eighth one after it write recent tabs. destroyBrowser saves unconditionally.
        if (saveCounter++ % 8 == 0) {
            RecentTabs.getInstance().save(activity);
        }
        // commit writes synchronously, so the next BrowserActivity.onCreate can restore the page
        // under the same key.
        preferences.edit()
                .putInt("navigation_page",
                        navigationPanel.currentPage).commit();

        tabManager.getCurrentTab().setPaused(true);
    }

    public void resumeBrowser() {
        // The orientation from BrowserSettings is applied again on every resume, replacing
        // whatever was requested before the pause.
        activity.setRequestedOrientation(BrowserSettings.getInstance().getScreenOrientation());
        tabManager.getCurrentTab().setPaused(false);
    }

    public void destroyBrowser() {
        RecentTabs.getInstance().save(activity);
        navigationPanel.release();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 102 is accepted; any other message throws.
        if (msg.what != 102) {
            throw new RuntimeException(
                    "Should not post any other messages to this handler ");
        }

        String url = (String) msg.getData().get("url");
        String title = (String) msg.getData().get("title");
        String src = (String) msg.getData().get("src");

        // An empty url falls back to src, e.g. an image with no link uses its source. When both
        // are empty, no action runs.
        url = TextUtils.isEmpty(url) ? src : url;

        if (!TextUtils.isEmpty(url)) {
            // arg1 picks the action. Two codes open the URL in a foreground or background tab with
            // msg.obj as parent, using load codes 65601539 and 65601542. Three copy it and show a
            // toast, and one shares it.
            switch (msg.arg1) {
            case 66256904:
                handleAction(65601539, url, msg.obj);
                break;
            case 66256909:
                handleAction(65601542, url,
                        msg.obj);
                break;
            case 66256906:
                ClipboardUtil.copyToClipboard(activity, url);
                MessageHelper.getInstance().showToast(activity, R.string.page_info_copied);
                break;
            case 66256907:
                ClipboardUtil.copyToClipboard(activity, url);
                MessageHelper.getInstance().showToast(activity, R.string.page_info_copied);
                break;
            case 66256913:
                // e.g. title T and URL U give "\"T\" U" plus the fixed suffix; an empty title
                // gives just U plus the suffix.
                String content = TextUtils.isEmpty(title) ? "" : "\"" + title
                        + "\" ";
                content += url;
                content += " （快试试吧）";
                MimeIconResolver.shareText(activity, content);
                break;
            case 66256908:
                ClipboardUtil.copyToClipboard(activity, url);
                MessageHelper.getInstance().showToast(activity,
                        R.string.page_info_copied);
                break;
            default:
                break;
            }
        }
        return true;

    }
}
