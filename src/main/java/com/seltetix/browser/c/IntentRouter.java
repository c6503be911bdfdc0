package com.seltetix.browser.c;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the links that other apps and the record screen send to the browser.
 */
public class IntentRouter {
    public static void handleIntent(Activity activity, Intent intent, ActionHandler controller) {
        if (intent == null || intent.getData() == null
                || !(Intent.ACTION_VIEW.equals(intent.getAction())
                || "com.seltetix.browser.OUT_LINK_ACTION".equals(intent.getAction()))) {
            return;
        }
        // open_url_type 1 asks for a new tab; other links load in the current one.
        if (intent.getIntExtra("open_url_type", 0) == 1) {
            controller.handleAction(65601539, intent.getDataString());
        } else {
            controller.handleAction(65601540, intent.getDataString());
        }
    }
}
