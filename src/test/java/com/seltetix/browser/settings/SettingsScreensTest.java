/*
 * Drives the main, private and website settings screens while a BrowserActivity runs in the
 * background, and checks both what each screen stores and what the open tab's WebView shows after
 * the browser resumes. Each test opens a screen through open, which pauses the browser first, and
 * later calls browser.resume(); that order is what applies the stored choices to the tab. choose
 * taps a list row, picks an entry in the dialog and returns the row summary.
 * ShadowClearingWebView, installed only for the main-screen test, records whether the cache was
 * cleared through a WebView that had not been destroyed.
 */
package com.seltetix.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.TextView;

import com.seltetix.browser.Browsers;
import com.seltetix.browser.R;
import com.seltetix.browser.activity.BrowserActivity;
import com.seltetix.browser.c.BrowserController;
import com.seltetix.browser.provider.HistoryDatabase;
import com.seltetix.browser.provider.RecordProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWebViewDatabase;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own started browser. The
     * browser field must be initialised before web, which reads the current tab from it.
     */
    private final ActivityController<BrowserActivity> browser = Browsers.start();
    private final WebView web = Browsers.controller(browser.get()).getCurrentWebView();

    /** The user leaves the browser for a settings screen. */
    private <T extends Activity> T open(Class<T> screen) {
        browser.pause();
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Taps a list row, picks the choice at index and answers the row's summary. */
    private String choose(Activity screen, int rowId, int index) {
        screen.findViewById(rowId).performClick();
        // The tap must have opened an AlertDialog for this to be its dialog, and picking an item
        // must close it, as the next assert requires.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
        assertFalse(dialog.isShowing());
        return ((TextView) screen.findViewById(rowId).findViewById(R.id.summary)).getText().toString();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(browser.get());
    }

    /** Records whether the WebView that clears the cache was still alive then. */
    @Implements(WebView.class)
    public static class ShadowClearingWebView extends ShadowWebView {
        /**
         * Static because Robolectric creates the shadow, so the test can only read the flag
         * through the class. It holds the result of the latest clearCache call.
         */
        static boolean clearedLive;

        @Implementation
        protected void clearCache(boolean includeDiskFiles) {
            clearedLive = !wasDestroyCalled();
        }
    }

    @Test
    @Config(shadows = ShadowClearingWebView.class)
    public void mainScreenStoresChoicesTurnsTheScreenAndClears() {
        SettingsActivity screen = open(SettingsActivity.class);
        assertEquals("电脑版", choose(screen, R.id.user_agent, 1));
        assertEquals("desktop", prefs().getString("browser_ua", null));
        assertEquals("特大", choose(screen, R.id.text_scale, 3));
        assertEquals("横屏", choose(screen, R.id.screen_orientation, 1));
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, the value that choice index 1 maps to,
        // and the screen applies it to itself at once.
        assertEquals(0, screen.getRequestedOrientation());
        screen.findViewById(R.id.load_images).performClick();
        assertFalse(prefs().getBoolean("load_images", true));

        BrowserController controller = Browsers.controller(browser.get());
        // Opens a tab and closes it right away, so a destroyed WebView exists; the clearedLive
        // assert then checks that the cache was not cleared through that one.
        controller.closeTab(controller.openTab(null, null, false, false), false);
        screen.findViewById(R.id.clear_cache).performClick();
        assertTrue("cleared through a live WebView", ShadowClearingWebView.clearedLive);
        // Each clear button disables itself after use, as the history button does below.
        assertFalse(screen.findViewById(R.id.clear_cache).isEnabled());
        // Adds a visited URL so that clearing history has a row to remove and the count of 0
        // proves something.
        HistoryDatabase.getInstance(screen).addVisitedUrl("http://a.example/");
        screen.findViewById(R.id.clear_history).performClick();
        assertEquals(0, RecordProvider.queryHistory(screen.getContentResolver()).getCount());
        assertEquals(screen.getString(R.string.history_cleared), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.clear_history).isEnabled());
        screen.findViewById(R.id.website_settings).performClick();
        assertEquals(WebsiteSettingsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        browser.resume();
        assertEquals(0, browser.get().getRequestedOrientation());
        WebSettings settings = web.getSettings();
        // Text-scale index 3 maps to a text zoom of 150.
        assertEquals(150, settings.getTextZoom());
        // The desktop user agent chosen at index 1 is recognised by its X11 token.
        assertTrue(settings.getUserAgentString().contains("X11"));
        assertFalse(settings.getLoadsImagesAutomatically());
    }

    @Test
    public void privateScreenPersistsAndClears() {
        // The cast works because Robolectric's WebSettings keeps the values set on it, including
        // the geolocation flag.
        RoboWebSettings settings = (RoboWebSettings) web.getSettings();
        // All three options start on, so each tap below turns exactly one of them off.
        assertTrue(CookieManager.getInstance().acceptCookie() && settings.getSaveFormData()
                && settings.getGeolocationEnabled());
        PrivateSettingsActivity screen = open(PrivateSettingsActivity.class);
        screen.findViewById(R.id.accept_cookies).performClick();
        screen.findViewById(R.id.save_formdata).performClick();
        screen.findViewById(R.id.geolocation).performClick();
        screen.findViewById(R.id.remember_passwords).performClick();
        assertFalse(prefs().getBoolean("remember_passwords", true));

        WebViewDatabase database = WebViewDatabase.getInstance(screen);
        // Stores a credential so that the clear-passwords tap has something to remove.
        database.setHttpAuthUsernamePassword("a.example", "realm", "user", "secret");
        screen.findViewById(R.id.clear_passwords).performClick();
        assertFalse(database.hasHttpAuthUsernamePassword());
        assertEquals(screen.getString(R.string.passwords_cleared), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.clear_formdata).performClick();
        // Robolectric's WebViewDatabase shadow only records that clearFormData was called, so this
        // checks the call and not the data.
        assertTrue(((ShadowWebViewDatabase) Shadow.extract(database)).wasClearFormDataCalled());
        assertEquals(screen.getString(R.string.formdata_cleared), ShadowToast.getTextOfLatestToast());

        browser.resume();
        // Cookie acceptance is a process-wide CookieManager setting, applied when the browser
        // resumes rather than by the tap.
        assertFalse(CookieManager.getInstance().acceptCookie());
        assertFalse(settings.getSaveFormData());
        assertFalse(settings.getGeolocationEnabled());
    }

    @Test
    public void websiteScreenChoicesReachTheTabs() {
        assertTrue(web.getSettings().getJavaScriptEnabled());
        WebsiteSettingsActivity screen = open(WebsiteSettingsActivity.class);
        screen.findViewById(R.id.javascript).performClick();
        // Tapping popup blocking leaves the tab free to open windows by itself, as the assert
        // after resume shows.
        screen.findViewById(R.id.popup_blockings).performClick();
        // Encoding index 1 becomes the default text encoding GBK on the tab.
        assertEquals("简体中文 (GBK)", choose(screen, R.id.text_encoding, 1));
        assertEquals("关闭", choose(screen, R.id.plugin_state, 2));
        // The plugin choice at index 2 is stored under plugin_state as OFF.
        assertEquals("OFF", prefs().getString("plugin_state", null));

        browser.resume();
        WebSettings settings = web.getSettings();
        assertFalse(settings.getJavaScriptEnabled());
        assertTrue(settings.getJavaScriptCanOpenWindowsAutomatically());
        assertEquals("GBK", settings.getDefaultTextEncodingName());
    }
}
