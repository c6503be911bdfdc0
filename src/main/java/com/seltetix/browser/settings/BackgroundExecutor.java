/*
 * Runs posted tasks on a cached thread pool that reuses idle threads and makes new ones as needed,
 * so posted tasks keep no order; a HandlerThread is also started at class load.
 */
package com.seltetix.browser.settings;

import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

    static HandlerThread backgroundThread;

    static {
        backgroundThread = new HandlerThread("BackgroundHandler", 1);
        backgroundThread.start();
    }

    static ExecutorService executor = Executors.newCachedThreadPool();

    public static void post(Runnable runnable) {
        executor.execute(runnable);
    }

}
