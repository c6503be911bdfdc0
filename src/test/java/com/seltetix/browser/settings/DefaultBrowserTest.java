/*
 * Checks the settings row for the default browser against three package-manager states that are
 * set up by hand on Robolectric's shadow package manager: two http browsers with no default,
 * another app as the default, and this app as the default. tapDefaultBrowserRow reads each state
 * afresh by starting SettingsActivity, tapping the row and returning the intent it started. In the
 * first two states that intent is fed to DefaultBrowserSettingActivity, and assertShown checks
 * which layout and button appear. The states build on one another in order, so moving a step
 * changes what the package manager holds when the next step runs.
 */
package com.seltetix.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.seltetix.browser.R;
import com.seltetix.browser.activity.BrowserActivity;
import com.seltetix.browser.activity.DefaultBrowserSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DefaultBrowserTest {

    /** Opens the settings, taps the default-browser row and answers what it started. */
    private Intent tapDefaultBrowserRow() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The row is found by the id feedback, and the title check that follows ties it to the
        // default-browser label, so a layout change that moves that label fails here first.
        View row = settings.findViewById(R.id.feedback);
        assertEquals(settings.getString(R.string.default_browser),
                ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        // Null when the tap started no activity, which the last case of the test relies on.
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * Each screen state shows one layout and exactly one of the two buttons: the button passed as
     * hiddenButtonId must be GONE, and INVISIBLE would fail.
     */
    private static void assertShown(Activity screen, int layoutId, int buttonId, int hiddenButtonId) {
        assertEquals(View.VISIBLE, screen.findViewById(layoutId).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(buttonId).getVisibility());
        assertEquals(View.GONE, screen.findViewById(hiddenButtonId).getVisibility());
    }

    @Test
    public void rowOpensTheScreenThatClearsOrSetsTheDefault() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName other = new ComponentName("com.example.other", "com.example.other.Browser");
        ComponentName self = new ComponentName("com.seltetix.browser", BrowserActivity.class.getName());
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        // Registers a second activity whose filter takes http VIEW intents in the default
        // category, so two browsers match.
        shadowOf(pm).addActivityIfNotPresent(other);
        shadowOf(pm).addIntentFilterForActivity(other, http);
        shadowOf(pm).setShouldShowActivityChooser(true);

        // Two browsers and no default: the unset screen sets this app through the chooser.
        Intent started = tapDefaultBrowserRow();
        assertEquals("", started.getStringExtra("defaultBrowserName"));
        DefaultBrowserSettingActivity unset = Robolectric.buildActivity(
                DefaultBrowserSettingActivity.class, started).setup().get();
        assertShown(unset, R.id.unset_default_layout, R.id.set_default_button, R.id.clear_default_button);
        // Setting the default sends a plain http VIEW intent, and the screen finishes itself right
        // after starting it.
        unset.findViewById(R.id.set_default_button).performClick();
        Intent view = shadowOf(unset).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http", view.getData().getScheme());
        assertTrue(unset.isFinishing());

        // Another default: cleared in its app details, the screen then shows the unset state.
        pm.addPreferredActivity(http, IntentFilter.MATCH_CATEGORY_SCHEME,
                new ComponentName[] {other, self}, other);
        started = tapDefaultBrowserRow();
        assertEquals("com.example.other", started.getStringExtra("defaultBrowserName"));
        ActivityController<DefaultBrowserSettingActivity> screen = Robolectric.buildActivity(
                DefaultBrowserSettingActivity.class, started).setup();
        assertShown(screen.get(), R.id.current_default_layout, R.id.clear_default_button,
                R.id.set_default_button);
        screen.get().findViewById(R.id.clear_default_button).performClick();
        Intent details = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details screen opens for the package that the extra named above.
        assertEquals("package:com.example.other", details.getDataString());
        // Does what the user would do in that details screen, removing other's preference.
        pm.clearPackagePreferredActivities("com.example.other");
        // The screen picks up the change only through this pause and resume, so it has to read the
        // default again on resume; without the cycle the old layout would still be shown.
        screen.pause().resume();
        assertShown(screen.get(), R.id.unset_default_layout, R.id.set_default_button,
                R.id.clear_default_button);

        // This app is the default: the row says so.
        pm.addPreferredActivity(http, IntentFilter.MATCH_CATEGORY_SCHEME,
                new ComponentName[] {other, self}, self);
        // With this app preferred, the tap starts no activity and shows the default_has_been_set
        // toast instead.
        assertNull(tapDefaultBrowserRow());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_has_been_set), ShadowToast.getTextOfLatestToast());
    }
}
