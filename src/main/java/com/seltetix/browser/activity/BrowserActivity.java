/*
 * Main browser screen. It builds its view tree in code, hands every view to a BrowserController,
 * and forwards back presses, activity results, new intents and pause, resume and destroy to that
 * controller. The root FrameLayout holds the PageTransitionLayout, whose header is the toolbar.
 * Full-screen views are added to the same root later, so they stack above the page.
 */
package com.seltetix.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebIconDatabase;
import android.widget.FrameLayout;

import com.seltetix.browser.c.BrowserConfig;
import com.seltetix.browser.c.BrowserController;
import com.seltetix.browser.c.RecentTabs;
import com.seltetix.browser.c.ResourceSetup;
import com.seltetix.browser.downloads.DownloadService;
import com.seltetix.browser.view.PageTransitionLayout;
import com.seltetix.browser.view.TabbedPageView;
import com.seltetix.browser.view.ToolbarView;

/**
 * 浏览器主Activity
 */
public class BrowserActivity extends BaseActivity {
    /**
     * Created in onCreate and set to null in onDestroy, so each lifecycle forwarder below assumes
     * it runs between those two calls.
     */
    private BrowserController browserController;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        // Only request code 2 is acted on by the controller, which matches the code used when it
        // starts the file chooser.
        browserController.handleFileChooserResult(requestCode, resultCode,
                intent);
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only if the controller reports it did not
        // consume the press.
        if (!browserController.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize main layout view
        PageTransitionLayout mainContentLayout = new PageTransitionLayout(this);

        // Toolbar view of the browser
        ToolbarView toolbarView = new ToolbarView(this);

        // Frame layout to show full screen view
        FrameLayout fullScreenContainer = new FrameLayout(this);

        // Navigation page view, restored to the last shown page
        int lastPageIndex = getPreferences(MODE_PRIVATE).getInt(
                "navigation_page", 0);
        // The page index comes from the "navigation_page" key, which
        // BrowserController.pauseBrowser writes into these same activity preferences. It is 0 on
        // first launch.
        TabbedPageView navigationPageView = new TabbedPageView(this,
                lastPageIndex);

        // Initialize browser controller
        browserController = new BrowserController(fullScreenContainer,
                mainContentLayout, toolbarView, navigationPageView, this);
        // The controller must exist before it is registered as listener for the navigation page
        // and the toolbar.
        navigationPageView.setActionListener(browserController);
        mainContentLayout.setHeader(toolbarView);
        fullScreenContainer.addView(mainContentLayout);
        setContentView(fullScreenContainer);
        ResourceSetup.init(getResources());
        // Recent tabs and resources are loaded before the first tab opens, so popups and tabs
        // built from them find their data ready.
        RecentTabs.getInstance().load(this);
        toolbarView.setActionListener(browserController);
        // A blank foreground tab is opened before the launch intent is handled, so a current tab
        // already exists when handleNewIntent runs.
        browserController.openTab(BrowserConfig.blankPage, null, true, false);

        startService(new Intent(this, DownloadService.class));

        WebIconDatabase iconDatabase = WebIconDatabase.getInstance();
        // The favicon database lives in the private "icons" directory and stays open until
        // onDestroy closes it.
        iconDatabase.open(getDir("icons", MODE_PRIVATE).getPath());

        browserController.handleNewIntent(getIntent());
        setupAnalytics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebIconDatabase.getInstance().close();
        // The controller's destroy step saves recent tabs unconditionally, then releases the
        // navigation page.
        browserController.destroyBrowser();
        browserController = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        browserController.handleNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        browserController.pauseBrowser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        browserController.resumeBrowser();
    }
}
