/*
 * Robolectric tests that start the browser activity and drive its current WebView through the
 * shadow's stored listener, WebViewClient and WebChromeClient, calling their callbacks directly.
 * The results are checked in the tab counter label, the loaded URL, the clipboard, toasts, started
 * intents and the view tree. JUnit makes a new instance for each test, so every test gets its own
 * activity, controller and WebView from the field initializers. The recent-tabs test destroys the
 * browser and starts a second activity, so it also covers what survives that restart.
 */
package com.seltetix.browser.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.browser.Browsers;
import com.seltetix.browser.R;
import com.seltetix.browser.activity.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PageExtrasTest {
    /**
     * These initializers run in declaration order, and each depends on the one above: the
     * controller comes from the activity and the WebView from the controller.
     */
    private BrowserActivity activity = Browsers.start().get();
    private BrowserController controller = Browsers.controller(activity);
    private WebView web = controller.getCurrentWebView();

    /**
     * Returns the counter as text, so the assertions compare strings such as "2".
     */
    private String tabCount() {
        return ((TextView) activity.findViewById(R.id.tabcount)).getText().toString();
    }

    /**
     * Fakes a long press on a link by setting an anchor hit-test result and firing the long-click
     * listener, which must report the event as handled. It then clicks item choice in the newest
     * alert dialog and idles so that posted work such as opening a tab or showing a toast has run.
     */
    private void longPressLink(int choice) {
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://link.example/"));
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        // This only works because the long click has just shown a dialog; otherwise the latest
        // dialog would be stale or null.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        Browsers.idle();
    }

    @Test
    public void contextMenuOpensCopiesAndSharesTheLink() {
        // The activity starts with one tab, so item 0 brings the count from 1 to 2 and the link
        // becomes the loaded page.
        longPressLink(0);
        assertEquals("2", tabCount());
        assertEquals("http://link.example/", Browsers.loadedUrl(activity));

        // Item 1 adds a tab, so the count goes from 2 to 3, while the loaded URL is still the one
        // from item 0.
        longPressLink(1);
        assertEquals("a background tab leaves the current one", "3", tabCount());
        assertEquals("http://link.example/", Browsers.loadedUrl(activity));

        // Item 2 puts the link on the clipboard as the first item of the primary clip and confirms
        // it with a toast.
        longPressLink(2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://link.example/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.page_info_copied), ShadowToast.getTextOfLatestToast());

        // Item 4 starts a chooser that wraps a send intent whose text contains the link; item 3 is
        // not exercised.
        longPressLink(4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://link.example/"));
    }

    @Test
    public void longPressOnPlainTextShowsNoMenu() {
        // An unknown hit type with no extra makes the listener return false, so the press is left
        // unconsumed.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.UNKNOWN_TYPE, null));
        assertFalse(shadowOf(web).getOnLongClickListener().onLongClick(web));
        // A null here shows that no dialog was created at any point in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void closedTabsCanBeReopenedAlsoAfterARestart() {
        // With nothing closed yet, the popup shows the empty-list title; the popup is a private
        // field, so it is read by reflection.
        Browsers.menu(activity, R.id.recent_close);
        Browsers.idle();
        View popup = ReflectionHelpers.getField(controller, "recentTabsPopup");
        assertEquals(activity.getString(R.string.recent_close_list_title_empty),
                ((TextView) popup.findViewById(R.id.title)).getText().toString());

        // Clicking the root dismisses the first showing before a tab is closed.
        popup.findViewById(R.id.root).performClick();
        Tab tab = controller.openTab("http://closed.example/", null, true, false);
        // Giving the tab a title and a history entry before closing it means the closed record has
        // both a title and a URL to show later.
        shadowOf(tab.getWebView()).getWebChromeClient().onReceivedTitle(tab.getWebView(), "Closed");
        shadowOf(tab.getWebView()).pushEntryToHistory("http://closed.example/");
        controller.closeTab(tab, false);
        Browsers.menu(activity, R.id.recent_close);
        Browsers.idle();
        assertEquals("rows show after an empty showing", 1,
                ((ListView) popup.findViewById(R.id.list)).getChildCount());
        // The browser is destroyed so that the next activity has to load the closed-tab list from
        // wherever it was saved.
        controller.destroyBrowser();

        BrowserActivity restarted = Browsers.start().get();
        BrowserController next = Browsers.controller(restarted);
        Browsers.menu(restarted, R.id.recent_close);
        ListView list = (ListView) ((View) ReflectionHelpers.getField(next, "recentTabsPopup")).findViewById(R.id.list);
        // The row is built through the adapter, so the check does not depend on the list having
        // been laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Closed", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Reopening the row loads its URL and removes the entry, leaving the RecentTabs singleton
        // empty.
        list.performItemClick(row, 0, 0);
        assertEquals("http://closed.example/", Browsers.loadedUrl(restarted));
        assertTrue(RecentTabs.getInstance().getItems().isEmpty());
    }

    @Test
    public void nightModeTogglesChecksAndDarkensThePage() {
        // Toggling night mode reloads the page once; the menu is then reopened to read the item's
        // checked state.
        Browsers.menu(activity, R.id.night_mode);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        activity.findViewById(R.id.menu).performClick();
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.night_mode).isChecked());
        // With night mode on, a finished page gets script that sets a background-color.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://a.example/");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("background-color"));

        // A second toggle turns the mode off and clears the check.
        Browsers.menu(activity, R.id.night_mode);
        activity.findViewById(R.id.menu).performClick();
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.night_mode).isChecked());
    }

    @Test
    public void nonWebLinksGoToOtherApps() {
        // Registers a fake activity for VIEW intents with the tel scheme and the default category,
        // so the package manager can resolve tel links.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("tel");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName dialer = new ComponentName("com.example.dialer", "Dial");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(dialer, filter);

        // A resolvable non-web link returns true, keeping it out of the WebView, and starts a VIEW
        // intent with the same URI.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals(Uri.parse("tel:10086"), shadowOf(activity).getNextStartedActivity().getData());

        // Web links return false and load in the WebView as usual.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://a.example/"));

        // A scheme with no registered handler is still kept out of the WebView, but no activity
        // starts and a not-supported toast shows instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:a@b.example"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.file_no_support), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileChooserResultReachesThePage() {
        // The array lets the anonymous callback store its value; after a cancelled pick it must
        // hold null again, overwriting the earlier array.
        final Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received[0] = value;
            }
        };
        // Minimal parameters for an open request that accepts images; the test checks that the
        // browser starts a chooser wrapping a GET_CONTENT intent.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, params);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://media/1");
        // Feeding the result back to the activity must hand the picked URI to the page callback as
        // the first array element.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, received[0][0]);

        // A second request ends with RESULT_CANCELED and null data.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, params);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
    }

    @Test
    public void customViewCoversTheScreenUntilBack() {
        // The callback sets this flag when the browser reports the custom view hidden.
        final boolean[] hidden = {false};
        WebChromeClient.CustomViewCallback callback = new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        };
        FrameLayout video = new FrameLayout(activity);
        // The shown view must be added as the last child of its new parent, so that it is drawn
        // above the page.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, callback);
        ViewGroup root = (ViewGroup) video.getParent();
        assertNotNull(root);
        assertSame(root.getChildAt(root.getChildCount() - 1), video);
        // Idling lets layout run, after which the view's height equals the window's decor view.
        Browsers.idle();
        assertEquals("it fills the window", activity.getWindow().getDecorView().getHeight(), video.getHeight());

        // Back detaches the view and calls onCustomViewHidden.
        activity.onBackPressed();
        assertNull(video.getParent());
        assertTrue(hidden[0]);

        // The same view can be shown again, and onHideCustomView detaches it just as back does.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, callback);
        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertNull(video.getParent());
    }
}
