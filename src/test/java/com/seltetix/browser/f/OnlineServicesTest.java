/*
 * Tests how the browser applies stored online configuration: the help page URL, the
 * update-verification switch and the URL of a text to verify updates against. A local HTTP server
 * answers that URL with a fixed hash text and counts its fetches. The update tests seed a pending
 * update in another preferences file, start the browser and poll until it either starts an install
 * or shows a toast. Before each test, the static config fields and the static listener field are
 * reset, because statics carry over between tests in the same JVM.
 */
package com.seltetix.browser.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.seltetix.browser.Browsers;
import com.seltetix.browser.R;
import com.seltetix.browser.activity.BrowserActivity;
import com.seltetix.browser.c.BrowserConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class OnlineServicesTest {
    private HttpServer server;
    private final AtomicInteger fetches = new AtomicInteger();

    @Before
    public void resetConfig() throws Exception {
        BrowserConfig.helpPageUrl = "http://www.browser-help.example/android";
        BrowserConfig.updateVerifyEnabled = true;
        ReflectionHelpers.setStaticField(com.umeng.b.c.class, "updateListener", null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves a lowercase hash with a trailing newline; the test later expects an uppercase
        // offer to match it, so the case and the newline do not block a match.
        server.createContext("/md5", exchange -> {
            fetches.incrementAndGet();
            byte[] body = "0123abcd\n".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points the update-verification fetch at this server's /md5 path.
        config("update_config_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/md5");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Uses commit, which writes synchronously, so the value is stored before the activity that
     * reads it starts.
     */
    private static void config(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    @Test
    public void startReadsOnlineConfigAndItsCallbackReloadsIt() {
        // A value of only spaces is treated as blank and keeps the default.
        config("help_page", "  ");
        BrowserActivity activity = Browsers.start().get();
        assertEquals("blank keeps the default", "http://www.browser-help.example/android", BrowserConfig.helpPageUrl);
        assertTrue(BrowserConfig.updateVerifyEnabled);
        assertTrue(ReflectionHelpers.getStaticField(com.umeng.b.c.class, "updateListener") instanceof AnalyticsListener);

        // The assertions below expect these new values to apply after the next call: the
        // surrounding spaces trimmed and "no" read as false.
        config("help_page", " http://help.example/ ");
        config("update_verify_on", "no");
        com.umeng.a.a_2.c(activity);
        assertEquals("http://help.example/", BrowserConfig.helpPageUrl);
        assertFalse(BrowserConfig.updateVerifyEnabled);
    }

    /** Offers an update through the update setting, starts the app and waits for its answer. */
    private BrowserActivity startWithUpdate(String md5) throws Exception {
        // Seeds a pending update with a version, its hash and the path of the package file.
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_update", Context.MODE_PRIVATE).edit()
                .putString("version", "2.0").putString("md5", md5).putString("path", "/tmp/update.apk").commit();
        BrowserActivity activity = Browsers.start().get();
        // Polls at most 100 times at 50 ms, about 5 s, stopping as soon as an activity has started
        // or a toast is shown.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null
                && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void withoutVerificationNoListenerIsSet() throws Exception {
        // With verification off, no listener is installed and the server is never contacted.
        config("update_verify_on", "false");
        startWithUpdate("0123abcd");
        assertNull(ReflectionHelpers.getStaticField(com.umeng.b.c.class, "updateListener"));
        assertEquals("nothing is fetched", 0, fetches.get());
    }

    @Test
    public void updateIsInstalledOnlyWhenItsMd5MatchesTheServedOne() throws Exception {
        // The uppercase offer matches the served lowercase hash, so an install intent for the
        // package file starts.
        BrowserActivity activity = startWithUpdate("0123ABCD");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("/tmp/update.apk", install.getData().getPath());

        // A hash that differs starts nothing and shows the update error.
        activity = startWithUpdate("ffff");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.update_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFetchMeansUnverified() throws Exception {
        // The server has no context for this path, so the fetch fails, and the update is refused
        // just as on a mismatch.
        config("update_config_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/missing");
        BrowserActivity activity = startWithUpdate("0123abcd");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.update_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackFromTheMenu() {
        BrowserActivity activity = Browsers.start().get();
        // Feedback from the menu only shows a toast, whose text is compared as it stands.
        Browsers.menu(activity, R.id.feedback);
        assertEquals("已请求意见反馈", ShadowToast.getTextOfLatestToast());
    }
}
