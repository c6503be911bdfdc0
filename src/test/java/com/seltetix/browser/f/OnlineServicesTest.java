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
import com.umeng.b.UpdateResponse;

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

@RunWith(RobolectricTestRunner.class)
public class OnlineServicesTest {
    private HttpServer server;

    @Before
    public void resetConfig() throws Exception {
        BrowserConfig.helpPageUrl = "http://www.browser-help.example/android";
        BrowserConfig.updateVerifyEnabled = true;
        ReflectionHelpers.setStaticField(com.umeng.b.c.class, "updateListener", null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/md5", exchange -> {
            byte[] body = "0123abcd\n".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        config("update_config_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/md5");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void config(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    @Test
    public void startReadsOnlineConfigAndItsCallbackReloadsIt() {
        config("help_page", "  ");
        BrowserActivity activity = Browsers.start().get();
        assertEquals("blank keeps the default", "http://www.browser-help.example/android", BrowserConfig.helpPageUrl);
        assertTrue(BrowserConfig.updateVerifyEnabled);
        assertTrue(ReflectionHelpers.getStaticField(com.umeng.b.c.class, "updateListener") instanceof AnalyticsListener);

        config("help_page", " http://help.example/ ");
        config("update_verify_on", "no");
        com.umeng.a.a_2.c(activity);
        assertEquals("http://help.example/", BrowserConfig.helpPageUrl);
        assertFalse(BrowserConfig.updateVerifyEnabled);
    }

    @Test
    public void withoutVerificationNoListenerIsSet() {
        config("update_verify_on", "false");
        Browsers.start();
        assertNull(ReflectionHelpers.getStaticField(com.umeng.b.c.class, "updateListener"));
    }

    private void offerUpdate(BrowserActivity activity, String md5) throws Exception {
        UpdateResponse update = new UpdateResponse();
        update.md5 = md5;
        update.path = "/tmp/update.apk";
        new AnalyticsListener(activity).a(com.umeng.b.c.STATUS_UPDATE, update);
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null
                && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void updateIsInstalledOnlyWhenItsMd5MatchesTheServedOne() throws Exception {
        BrowserActivity activity = Browsers.start().get();
        offerUpdate(activity, "0123ABCD");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        offerUpdate(activity, "ffff");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.update_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFetchMeansUnverified() throws Exception {
        config("update_config_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/missing");
        BrowserActivity activity = Browsers.start().get();
        offerUpdate(activity, "0123abcd");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.update_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackFromTheMenu() {
        BrowserActivity activity = Browsers.start().get();
        Browsers.menu(activity, R.id.feedback);
        assertEquals("已请求意见反馈", ShadowToast.getTextOfLatestToast());
    }
}
