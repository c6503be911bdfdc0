/*
 * Test helpers that start BrowserActivity through its full create-to-resume setup, read its
 * private browserController by reflection, and reach the current tab's WebView, the toolbar menu
 * and the main looper through Robolectric shadows.
 */
package com.seltetix.browser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seltetix.browser.activity.BrowserActivity;
import com.seltetix.browser.c.BrowserController;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the browser as the launcher does and reaches into it the way the tests need.
 */
public class Browsers {
    public static ActivityController<BrowserActivity> start() {
        return Robolectric.buildActivity(BrowserActivity.class).setup();
    }

    public static BrowserController controller(BrowserActivity activity) {
        return ReflectionHelpers.getField(activity, "browserController");
    }

    public static String loadedUrl(BrowserActivity activity) {
        // getLastLoadedUrl is the shadow's record of the last loadUrl on whichever tab is current
        // now, so the result follows tab switches.
        return shadowOf(controller(activity).getCurrentWebView()).getLastLoadedUrl();
    }

    /** Opens the toolbar's menu and picks the item. */
    public static void menu(BrowserActivity activity, int itemId) {
        activity.findViewById(R.id.menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
    }

    public static void idle() {
        // Runs the tasks posted to the main looper that are due now, without moving the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
