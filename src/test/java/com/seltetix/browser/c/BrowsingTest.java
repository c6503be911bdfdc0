/*
 * Drives the browser as a user would through Robolectric: typing in the address bar, picking
 * suggestions, following page events, switching and closing tabs, child windows, the navigation
 * page and intents from outside. Page events are fed by calling the WebView's shadowed clients
 * directly, since no page loads for real. Work posted to the main looper is run by idling it,
 * sometimes for a virtual second so that delayed steps finish.
 */
package com.seltetix.browser.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.browser.Browsers;
import com.seltetix.browser.R;
import com.seltetix.browser.activity.BrowserActivity;
import com.seltetix.browser.provider.HistoryDatabase;
import com.seltetix.browser.provider.RecordProvider;
import com.seltetix.browser.settings.BrowserSettings;
import com.seltetix.browser.view.CustomEditText;
import com.seltetix.browser.view.ProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    /**
     * JUnit makes a new instance for each test method, so these initialisers give every test a
     * fresh browser and its controller.
     */
    private BrowserActivity activity = Browsers.start().get();
    private BrowserController controller = Browsers.controller(activity);

    private EditText openAddressBar() {
        // Clicking the toolbar's address text opens the overlay that holds the url field; the
        // field exists only while the overlay is shown, which the later assertNull checks rely on.
        activity.findViewById(R.id.txt).performClick();
        return (EditText) activity.findViewById(R.id.url);
    }

    private void go(String text) {
        EditText input = openAddressBar();
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Idling a virtual second lets delayed work after Go run before the test reads the loaded
        // URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String tabCount() {
        return ((TextView) activity.findViewById(R.id.tabcount)).getText().toString();
    }

    @Test
    public void addressBarLoadsAddressesAndSearchWords() {
        go("example.com");
        assertEquals("http://example.com", Browsers.loadedUrl(activity));
        assertNull("the overlay closes after Go", activity.findViewById(R.id.url));

        go("hello world");
        // A space makes the text a search: the default engine's template gets the URL-encoded
        // words, with the space turned into +.
        assertEquals("https://www.baidu.com/s?wd=hello+world", Browsers.loadedUrl(activity));

        go("");
        assertEquals("an empty field loads nothing",
                "https://www.baidu.com/s?wd=hello+world", Browsers.loadedUrl(activity));
    }

    @Test
    public void clearCancelAndBackKeyCloseTheAddressBar() {
        EditText input = openAddressBar();
        input.setText("abc");
        activity.findViewById(R.id.delete).performClick();
        assertEquals("", input.getText().toString());

        activity.findViewById(R.id.cancel).performClick();
        assertNull(activity.findViewById(R.id.url));

        input = openAddressBar();
        // The back key reaches the field before the keyboard handles it, and closes the overlay.
        input.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(activity.findViewById(R.id.url));

        // One press, down and up, runs the field's listener once.
        CustomEditText field = new CustomEditText(activity, null);
        int[] presses = {0};
        field.setOnBackPressedListener(() -> presses[0]++);
        field.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        field.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, presses[0]);
    }

    private ListView suggestionsFor(String text) throws InterruptedException {
        EditText input = openAddressBar();
        input.setText(text);
        ListView list = (ListView) activity.findViewById(R.id.suggestion_list);
        // The loop sleeps in real time and idles the looper until rows appear, so suggestions
        // filled from another thread get time to land; after 50 rounds of 20 ms, about a second,
        // it returns whatever is there.
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            Browsers.idle();
        }
        return list;
    }

    @Test
    public void suggestionsFromHistoryAndBookmarksOpenOrFill() throws Exception {
        HistoryDatabase.getInstance(activity).addVisitedUrl("http://news.example/");
        RecordProvider.saveBookmark(activity, false, "http://mail.example/", "News mail", 0);
        ListView list = suggestionsFor("news");
        // Both records match "news", the history entry by its URL and the bookmark by its title,
        // giving two rows.
        assertEquals(2, list.getAdapter().getCount());
        // Bookmarks are listed before history, so row 0 is the bookmark.
        View bookmark = list.getAdapter().getView(0, null, list);
        View history = list.getAdapter().getView(1, null, list);
        // The row's icon2 button copies the URL into the field instead of opening it.
        bookmark.findViewById(R.id.icon2).performClick();
        assertEquals("http://mail.example/", ((EditText) activity.findViewById(R.id.url)).getText().toString());
        // Clicking the row itself opens its URL in the current tab.
        history.performClick();
        assertEquals("http://news.example/", Browsers.loadedUrl(activity));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With urlbar_setting off, the suggestion loop runs all 50 rounds and finds no rows.
        BrowserSettings.getInstance().setString("urlbar_setting", "off");
        assertEquals("the address-bar setting turns them off", 0, suggestionsFor("news").getAdapter().getCount());
    }

    @Test
    public void toolbarFollowsThePageAndDrivesIt() {
        WebView web = controller.getCurrentWebView();
        // The first progress call comes before any page has started; only the value reported after
        // onPageStarted is checked.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 3);
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://a.example/", null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 3);
        assertEquals("progress is floored at 10", 10,
                ((ProgressView) activity.findViewById(R.id.progress)).getProgress());

        // setCanGoBack makes the shadow report history, which the page-finished handling uses to
        // show and enable the back button.
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://a.example/");
        View back = activity.findViewById(R.id.back);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertTrue(back.isEnabled());
        assertFalse(activity.findViewById(R.id.forward).isEnabled());
        assertEquals("a.example/", ((TextView) activity.findViewById(R.id.txt)).getText().toString());

        activity.findViewById(R.id.reload).performClick();
        // The shadow counts reload and goBack calls, so each click must reach this WebView exactly
        // once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        back.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void tabsOpenSwitchAndClose() {
        WebView first = controller.getCurrentWebView();
        Browsers.menu(activity, R.id.newtab);
        assertEquals("2", tabCount());
        // The new tab becomes current, so taking the current tab right after the menu pick gives
        // the second tab; it is read from the controller's tabManager field by reflection.
        Tab second = ReflectionHelpers.<BookmarkStore>getField(controller, "tabManager").getCurrentTab();
        shadowOf(first).getWebViewClient().onPageFinished(first, "http://a.example/");
        assertFalse("a tab in the background leaves the toolbar alone",
                "a.example/".equals(((TextView) activity.findViewById(R.id.txt)).getText().toString()));
        assertTrue("and the navigation page", activity.findViewById(R.id.viewpager).isShown());

        activity.findViewById(R.id.tab).performClick();
        View popup = ReflectionHelpers.getField(controller, "tabsPopup");
        ListView list = (ListView) popup.findViewById(R.id.list);
        View firstRow = list.getAdapter().getView(0, null, list);
        // Row 0 is the first tab; picking it makes it current again, so the second tab's WebView
        // is no longer in front.
        list.performItemClick(firstRow, 0, 0);
        assertFalse(second.getWebView() == controller.getCurrentWebView());

        // Closing the current first tab from its row leaves the second as the only, current tab.
        firstRow.findViewById(R.id.close).performClick();
        assertEquals("1", tabCount());
        assertSame(second.getWebView(), controller.getCurrentWebView());

        // Closing the last tab makes a new blank tab, whose load of about:blank is what loadedUrl
        // reads.
        controller.closeTab(second, false);
        assertEquals("closing the last tab leaves a blank one", "1", tabCount());
        assertEquals("about:blank", Browsers.loadedUrl(activity));
        popup.findViewById(R.id.newtab).performClick();
        assertEquals("2", tabCount());
    }

    @Test
    public void pageWindowOpensChildTabThatBackCloses() {
        WebView web = controller.getCurrentWebView();
        // Two shadow history entries give the WebView a page to go back to, so the first back
        // press moves within history instead of closing anything.
        shadowOf(web).pushEntryToHistory("http://a.example/");
        shadowOf(web).pushEntryToHistory("http://b.example/");
        activity.onBackPressed();
        assertEquals("back goes back first", "http://a.example/", web.getUrl());

        // onCreateWindow is called as a page's window request would call it; the browser puts the
        // new child tab's WebView into the WebViewTransport carried by the message.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message message = Message.obtain(new android.os.Handler(Looper.getMainLooper()), 0, transport);
        shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message);
        assertEquals("2", tabCount());
        assertSame(transport.getWebView(), controller.getCurrentWebView());
        assertTrue("the toolbar's back only goes back in history",
                activity.findViewById(R.id.back).getVisibility() != View.VISIBLE);

        // With no history in the child tab, back closes it and returns to its parent's WebView.
        activity.onBackPressed();
        assertEquals("back closes the child tab", "1", tabCount());
        assertSame(web, controller.getCurrentWebView());
    }

    @Test
    public void navigationPageOpensLinksAndIsRestored() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The navigation page is the pager's first child WebView; its links are passed to
        // shouldOverrideUrlLoading by hand.
        WebView navigation = (WebView) pager.getChildAt(0);
        // An ordinary link loads in the current tab, not in the navigation WebView.
        shadowOf(navigation).getWebViewClient().shouldOverrideUrlLoading(navigation, "http://www.qq.com/");
        assertEquals("http://www.qq.com/", Browsers.loadedUrl(activity));
        // The feedback address is handled inside the app and answered with a toast rather than a
        // load.
        shadowOf(navigation).getWebViewClient().shouldOverrideUrlLoading(navigation, "http://feedback/");
        assertEquals("已请求意见反馈", ShadowToast.getTextOfLatestToast());

        // right_tab moves the pager to its second page; pauseBrowser then stores that page, so a
        // new activity opens on it.
        activity.findViewById(R.id.right_tab).performClick();
        assertEquals(1, pager.getCurrentItem());
        controller.pauseBrowser();
        BrowserActivity next = Browsers.start().get();
        assertEquals(1, ((ViewPager) next.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void outsideLinksOpenInTheBrowser() {
        // An ACTION_VIEW intent at start loads its URL in the first tab.
        BrowserActivity viewed = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/"))).setup().get();
        assertEquals("http://example.org/", Browsers.loadedUrl(viewed));

        // OUT_LINK_ACTION with open_url_type 1 opens the URL in a new tab rather than the current
        // one.
        Intent outLink = new Intent("com.seltetix.browser.OUT_LINK_ACTION", Uri.parse("http://example.net/"));
        outLink.putExtra("open_url_type", 1);
        controller.handleNewIntent(outLink);
        assertEquals("2", tabCount());
        assertEquals("http://example.net/", Browsers.loadedUrl(activity));
    }
}
