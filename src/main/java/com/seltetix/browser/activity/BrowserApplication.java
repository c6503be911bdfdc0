/*
 * Process-wide setup that runs before any activity: it creates the CookieSyncManager instance and
 * initializes BrowserSettings with the application context.
 */
package com.seltetix.browser.activity;

import android.app.Application;
import android.webkit.CookieSyncManager;

import com.seltetix.browser.settings.BrowserSettings;

public class BrowserApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		CookieSyncManager.createInstance(this);
		BrowserSettings.init(getApplicationContext());
	}
}
