/*
 * Tests of bookmarks and history across the record content provider, the record screen and the
 * browser. The record screen holds a horizontal scroller whose child 0 is the bookmark list and
 * child 1 the history list. The helpers build that screen, draw one frame, find a page's list,
 * count and close cursors, and pick long-press menu items by label. AsyncTask work runs in place,
 * so cursor loads have finished when each call returns. Other tests check what the browser records
 * while a tab loads, the add-bookmark menu, opening rows back in the browser and the most-visited
 * list on the start page.
 */
package com.seltetix.browser.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.browser.Browsers;
import com.seltetix.browser.R;
import com.seltetix.browser.activity.BrowserActivity;
import com.seltetix.browser.c.BrowserController;
import com.seltetix.browser.provider.BookmarkContract;
import com.seltetix.browser.provider.HistoryContract;
import com.seltetix.browser.provider.HistoryDatabase;
import com.seltetix.browser.provider.RecordProvider;
import com.seltetix.browser.view.HistoryView;
import com.seltetix.browser.view.HorizontalScroller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * One resolver from the application serves both inserts and queries, so everything the tests
     * write is seen by the screens.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void loadTasksRunInPlace() {
        // Running each task on the calling thread makes list loads finish before the next line,
        // without any waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static RecordActivity recordScreen(Intent intent) {
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        Browsers.idle();
        // One frame, as the display would draw it: the scroller moves to its screen when drawn.
        View window = activity.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        return activity;
    }

    /** The list of screen 0 (bookmarks) or 1 (history). */
    private static ListView list(RecordActivity activity, int screen) {
        ViewGroup scroller = (ViewGroup) activity.findViewById(R.id.scroller);
        // The screen number is the child index inside the scroller.
        return (ListView) scroller.getChildAt(screen).findViewById(R.id.list);
    }

    /**
     * Closes the cursor after counting, so the callers can nest the query inline.
     */
    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Long-presses a row and picks the menu item with this label. */
    private static void choose(View row, int label) {
        // Compares each popup item's text with the label string and clicks every match; if no item
        // matches, nothing is clicked. It then idles so that the action's work has run.
        row.performLongClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        String text = row.getContext().getString(label);
        for (int i = 0; i < items.getCount(); i++) {
            if (text.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(null, i, i);
            }
        }
        Browsers.idle();
    }

    @Test
    public void tabReportsRecordVisitsTitleAndFavicon() {
        // A row that already has 4 visits and date 1, so the test can see the browser update an
        // existing row.
        ContentValues known = new ContentValues();
        known.put("url", "http://a.test/");
        known.put("visits", 4);
        known.put("date", 1);
        resolver.insert(HistoryContract.CONTENT_URI, known);
        BrowserActivity activity = Browsers.start().get();
        BrowserController controller = Browsers.controller(activity);
        controller.handleAction(65601540, "http://a.test/");
        WebView web = controller.getCurrentWebView();
        ShadowWebView shadow = shadowOf(web);
        // The first visit is to the seeded URL and the second to a new one, so afterwards the
        // table has 2 rows.
        shadow.getWebViewClient().doUpdateVisitedHistory(web, "http://a.test/", false);
        shadow.getWebViewClient().doUpdateVisitedHistory(web, "http://b.test/", false);
        shadow.getWebChromeClient().onReceivedTitle(web, "A");
        shadow.getWebChromeClient().onReceivedIcon(web, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        // Sorting by URL puts the seeded row first; columns 3 and 4 are read by index as the visit
        // count and date.
        Cursor c = resolver.query(HistoryContract.CONTENT_URI, null, null, null, "url");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        RecordItem item = RecordItem.fromHistoryCursor(c);
        assertEquals("A", item.title);
        // The visit count goes from 4 to 5, and the date rises above the seeded 1.
        assertEquals(5, c.getInt(3));
        assertTrue(c.getLong(4) > 1);
        assertEquals(4, item.icon.getWidth());
        c.moveToNext();
        // The new URL starts with 1 visit.
        assertEquals(1, c.getInt(3));
        c.close();
    }

    @Test
    public void providerChangesReachTheRecordPages() {
        // The tab_index extra opens the history page, which starts empty and shows its empty-list
        // text.
        RecordActivity activity = recordScreen(new Intent().putExtra("tab_index", 1));
        TextView empty = (TextView) ((View) list(activity, 1).getParent()).findViewById(R.id.empty);
        assertEquals("没有历史记录", empty.getText().toString());

        // One change goes through the history database and one through the provider's bookmark
        // call; after idling, both lists must show them and the empty text must be hidden.
        HistoryDatabase.getInstance(activity).addVisitedUrl("http://a.test/");
        RecordProvider.saveBookmark(activity, false, "http://b.test/", "B", 0);
        Browsers.idle();
        assertEquals(1, list(activity, 1).getCount());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, list(activity, 0).getCount());
    }

    @Test
    public void closingTheRecordScreenReleasesItsPages() {
        ActivityController<RecordActivity> screen = Robolectric.buildActivity(RecordActivity.class).setup();
        Cursor bookmarks = ((CursorAdapter) list(screen.get(), 0).getAdapter()).getCursor();
        Cursor history = ((CursorAdapter) list(screen.get(), 1).getAdapter()).getCursor();
        // Destroying the screen must unregister its observers on both URIs and close both list
        // cursors.
        screen.destroy();
        assertTrue(shadowOf(resolver).getContentObservers(BookmarkContract.CONTENT_URI).isEmpty());
        assertTrue(shadowOf(resolver).getContentObservers(HistoryContract.CONTENT_URI).isEmpty());
        assertTrue(bookmarks.isClosed());
        assertTrue(history.isClosed());
    }

    @Test
    public void menuAddsTheCurrentPageOnce() {
        BrowserActivity activity = Browsers.start().get();
        Browsers.controller(activity).handleAction(65601540, "http://a.test/");
        // The first add stores the page and shows one toast; the second shows another toast and
        // stores nothing, leaving exactly one row whose column 2 is the loaded URL.
        Browsers.menu(activity, R.id.add_bookmark);
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
        Browsers.menu(activity, R.id.add_bookmark);
        assertEquals("收藏中已有此网页", ShadowToast.getTextOfLatestToast());
        Cursor c = RecordProvider.queryBookmarks(resolver);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(Browsers.loadedUrl(activity), c.getString(2));
        c.close();
    }

    @Test
    public void recordScreenSwitchesTabsAndOpensRows() {
        // The bookmark is saved before the browser starts, so the record screen has a row to open.
        RecordProvider.saveBookmark(RuntimeEnvironment.getApplication(), false, "http://b.test/", "B", 0);
        BrowserActivity browser = Browsers.start().get();
        Browsers.menu(browser, R.id.history);
        RecordActivity activity = recordScreen(shadowOf(browser).getNextStartedActivity());
        HorizontalScroller scroller = (HorizontalScroller) activity.findViewById(R.id.scroller);
        assertTrue(activity.findViewById(R.id.tab_history).isSelected());
        // Opening from the history menu item selects the history tab, and the scroller sits one
        // full width along, which is screen 1.
        assertEquals(scroller.getWidth(), scroller.getScrollX());

        activity.findViewById(R.id.tab_bookmark).performClick();
        Browsers.idle();
        assertTrue(activity.findViewById(R.id.tab_bookmark).isSelected());
        assertEquals(0, scroller.getCurScreen());

        // Tapping a bookmark starts the browser with a custom action; building a browser from that
        // intent must load the bookmarked URL.
        list(activity, 0).getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.seltetix.browser.OUT_LINK_ACTION", open.getAction());
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        BrowserActivity opened = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        assertEquals("http://b.test/", Browsers.loadedUrl(opened));
    }

    @Test
    public void longPressMenuActions() {
        // Two history rows, with only the first one titled. The second row of the list is the
        // titled one, so the bookmark made from it has that title, and the shared text starts with
        // it.
        HistoryDatabase history = HistoryDatabase.getInstance(RuntimeEnvironment.getApplication());
        history.addVisitedUrl("http://a.test/");
        history.updateTitle("http://a.test/", "A");
        history.addVisitedUrl("http://c.test/");
        RecordActivity activity = recordScreen(new Intent().putExtra("tab_index", 1));

        choose(list(activity, 1).getChildAt(1), R.string.add2fav);
        assertEquals(1, count(RecordProvider.queryBookmarks(resolver)));
        // Deleting one row leaves 1, and clearing from the other row removes everything, leaving
        // 0.
        choose(list(activity, 1).getChildAt(1), R.string.record_action_del_history);
        assertEquals(1, count(RecordProvider.queryHistory(resolver)));
        choose(list(activity, 1).getChildAt(0), R.string.record_action_clear_history);
        assertEquals(0, count(RecordProvider.queryHistory(resolver)));

        View bookmark = list(activity, 0).getChildAt(0);
        choose(bookmark, R.string.record_action_open);
        // Opening the bookmark passes an open_url_type extra of 1.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("open_url_type", 0));
        choose(bookmark, R.string.record_action_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the title and the URL followed by a fixed suffix.
        assertEquals("Ahttp://a.test/ （赶紧试试吧）", share.getStringExtra(Intent.EXTRA_TEXT));
        choose(bookmark, R.string.record_action_del_bookmark);
        assertEquals(0, count(RecordProvider.queryBookmarks(resolver)));
    }

    @Test
    public void mostVisitedListShowsFifteenRowsByVisitsAndOpensThem() {
        // Sixteen rows where row i has i visits, so the list of 15 must drop the least visited row
        // and put T16 first.
        for (int i = 1; i <= 16; i++) {
            ContentValues values = new ContentValues();
            values.put("title", "T" + i);
            values.put("url", "http://t" + i + ".test/");
            values.put("visits", i);
            values.put("date", i);
            resolver.insert(HistoryContract.CONTENT_URI, values);
        }
        BrowserActivity activity = Browsers.start().get();
        Browsers.idle();
        HistoryView view = find(activity.getWindow().getDecorView());
        ListView list = (ListView) view.findViewById(R.id.list);
        assertEquals(15, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("T16", ((TextView) row.findViewById(R.id.title)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertEquals("http://t16.test/", Browsers.loadedUrl(activity));
    }

    /**
     * Depth-first search of the view tree, returning the first HistoryView found or null.
     */
    private static HistoryView find(View view) {
        if (view instanceof HistoryView) {
            return (HistoryView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HistoryView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
