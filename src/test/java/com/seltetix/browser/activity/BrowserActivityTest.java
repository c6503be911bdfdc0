/*
 * Checks the browser's first screen after a normal start: the tab counter, the navigation pager
 * and the service started at launch.
 */
package com.seltetix.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.seltetix.browser.R;
import com.seltetix.browser.downloads.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * The app's start: toolbar with one tab, the navigation page with its two pages over the blank
     * tab, and the download service started.
     */
    @Test
    public void startShowsToolbarAndNavigationPage() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();

        // The counter shows the number of tabs as text, so one blank tab reads "1".
        assertEquals("1", ((TextView) activity.findViewById(R.id.tabcount)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertNotNull(pager);
        assertEquals(2, pager.getAdapter().getCount());
        // getNextStartedService hands back the earliest started service not yet taken, so this
        // must be the first service started during setup.
        assertEquals(DownloadService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
