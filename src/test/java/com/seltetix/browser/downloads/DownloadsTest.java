/*
 * Robolectric tests of the download pipeline against a real HTTP server from the JDK, bound to
 * loopback on a free port. Each test serves one handler and starts a download through the
 * browser's download listener, DownloadHelper or DownloadController. It then polls the downloads
 * content provider while idling the main looper, because the transfer runs on other threads.
 * Results are checked in provider columns, in the file on disk and in the rows of the downloads
 * screen's expandable list. The server field is set by serve and stopped after each test, so every
 * test must call serve before anything can fail.
 */
package com.seltetix.browser.downloads;

import static com.seltetix.browser.downloads.DownloadsContract.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.seltetix.browser.R;
import com.seltetix.browser.activity.BrowserActivity;
import com.seltetix.browser.c.BrowserController;
import com.seltetix.browser.downloads.ui.DownloadActivity;
import com.seltetix.browser.downloads.ui.DownloadListAdapter;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private HttpServer server;
    /**
     * The server's handler threads append to this list while the test thread reads it, hence a
     * copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Port 0 lets the system pick a free port, and the returned URL uses the port actually bound.
     * The single "/" context catches every path, so path only shapes the URL, for example the file
     * name the download ends up with.
     */
    private String serve(String path, HttpHandler handler) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static byte[] bytes(int size) {
        byte[] body = new byte[size];
        // Seeding with the size makes the body the same on every run for a given size, so a
        // failure can be reproduced.
        new Random(size).nextBytes(body);
        return body;
    }

    /** A column of the newest downloads row, null when there is none. */
    private static String col(String column) {
        // Sorting by ID descending puts the newest row first. Reading even numeric columns with
        // getString gives text, so a finished status compares as "200".
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(CONTENT_URI, new String[]{column}, null, null, ID + " DESC");
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    /**
     * Runs at most 500 rounds of idling the looper and sleeping 20 ms, about 10 s in all; the
     * final assert fails the test if the condition never held.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The first row of a group (0 unfinished, 1 finished) as the downloads screen draws it. */
    private static View screenRow(DownloadActivity screen, int group) throws InterruptedException {
        ExpandableListView list = screen.findViewById(R.id.download_listview);
        DownloadListAdapter adapter = (DownloadListAdapter) list.getExpandableListAdapter();
        // Waits until the group's first child reports a view type equal to the group number, which
        // these tests take as the row having loaded.
        until(() -> adapter.getChildType(group, 0) == group);
        return adapter.getChildView(group, 0, true, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pageDownloadArrivesOnDownloadScreen() throws Exception {
        byte[] body = bytes(50000);
        // Sends the whole body with its exact length in a single response.
        String url = serve("/files/data.zip", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        // Setting up the browser activity starts the download service; the test then builds that
        // service from the captured intent and delivers a start command.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        Intent service = shadowOf(browser).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);

        // The controller is a private field, so it is reached by reflection to get the current
        // WebView.
        Field field = BrowserActivity.class.getDeclaredField("browserController");
        field.setAccessible(true);
        // Fires the WebView's download listener with a user agent, no content disposition, a zip
        // MIME type and the body length, as a page download would.
        shadowOf(((BrowserController) field.get(browser)).getCurrentWebView()).getDownloadListener()
                .onDownloadStart(url, "TestAgent", null, "application/zip", body.length);
        assertEquals(browser.getString(R.string.start_download), ShadowToast.getTextOfLatestToast());
        // The status column holds the HTTP code and reaches "200" once the transfer is done.
        until(() -> "200".equals(col(STATUS)));

        // The saved file takes its name from the last segment of the URL path, and its bytes must
        // match the served body exactly.
        File file = new File(col(LOCAL_PATH));
        assertEquals("data.zip", file.getName());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        View row = screenRow(screen, 1);
        assertEquals("data.zip", text(row, R.id.download_item_title));
        // Tapping the finished row opens the file.
        screen.onChildClick(null, row, 1, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(file.getPath(), open.getData().getPath());
        assertEquals("application/zip", open.getType());
        // With no app that views it, its message shows.
        shadowOf(screen.getApplication()).checkActivities(true);
        screen.onChildClick(null, row, 1, 0, 0);
        assertEquals(screen.getString(R.string.download_no_application_title), ShadowToast.getTextOfLatestToast());
        // The × removes the row and its file.
        row.findViewById(R.id.download_item_close).performClick();
        // A null status means the row is gone from the provider.
        assertNull(col(STATUS));
        assertFalse(file.exists());
    }

    @Test
    public void serverErrorFailsTheRow() throws Exception {
        String url = serve("/gone.zip", ex -> {
            // A length of -1 sends the 500 status with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
        DownloadActivity screen = controller.get();
        Robolectric.buildService(DownloadService.class).create();
        // Starts the download directly from the screen instead of from a page.
        DownloadHelper.startDownload(screen, url, "TestAgent", null, "application/zip", "", false);
        until(() -> "500".equals(col(STATUS)));

        // The failed download stays in group 0 with the unfinished rows, not in the finished
        // group.
        View row = screenRow(screen, 0);
        assertEquals(screen.getString(R.string.downloadable_item_status_failed), text(row, R.id.downloadable_item_status));
        // Tapping a failed row removes it.
        screen.onChildClick(null, row, 0, 0, 0);
        assertNull(col(STATUS));

        // Closing the screen closes the cursors of both groups.
        ExpandableListView list = screen.findViewById(R.id.download_listview);
        DownloadListAdapter adapter = (DownloadListAdapter) list.getExpandableListAdapter();
        // After the removal, the test waits for the first child of group 0 to report type 2 before
        // it takes the group cursors.
        until(() -> adapter.getChildType(0, 0) == 2);
        Cursor unfinished = (Cursor) adapter.getGroup(0);
        Cursor finished = (Cursor) adapter.getGroup(1);
        // Destroying the screen must close both group cursors taken above.
        controller.destroy();
        assertTrue(unfinished.isClosed());
        assertTrue(finished.isClosed());
    }

    @Test
    public void interruptedDownloadPausesAndResumesWithRange() throws Exception {
        byte[] body = bytes(40000);
        // Holds the first response open after its partial body, for up to 10 s, until the test
        // releases it.
        CountDownLatch stalled = new CountDownLatch(1);
        String url = serve("/big.bin", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // String.valueOf turns a missing header into "null", which is the first entry the test
            // expects.
            requests.add(String.valueOf(range));
            if (range == null) {
                // Sends a quarter of the file, then stalls.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body, 0, 10000);
                ex.getResponseBody().flush();
                try {
                    stalled.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } else {
                // Removing every non-digit turns "bytes=10000-" into 10000; the server then sends
                // 206 with the remaining 30000 bytes.
                int from = Integer.parseInt(range.replaceAll("\\D", ""));
                ex.sendResponseHeaders(206, body.length - from);
                ex.getResponseBody().write(body, from, body.length - from);
            }
            ex.close();
        });
        ServiceController<DownloadService> first = Robolectric.buildService(DownloadService.class).create();
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        DownloadHelper.startDownload(screen, url, "TestAgent", null, "application/octet-stream", "", false);
        // Waits until exactly the 10000 sent bytes are on disk before killing the service.
        until(() -> col(LOCAL_PATH) != null && new File(col(LOCAL_PATH)).length() == 10000);

        // The service is destroyed while the transfer is stalled, and only then is the server
        // released. The row must end paused with 10000 bytes recorded.
        first.destroy();
        stalled.countDown();
        until(() -> String.valueOf(STATUS_PAUSED).equals(col(STATUS)));
        assertEquals("10000", col(CURRENT_BYTES));

        // A fresh service resumes the row, which must send one ranged request starting at the
        // stored byte count and append the rest. The result must be the full body.
        Robolectric.buildService(DownloadService.class).create();
        DownloadController.resumeDownload(screen, Long.parseLong(col(ID)));
        until(() -> "200".equals(col(STATUS)));
        assertEquals(List.of("null", "bytes=10000-"), requests);
        assertArrayEquals(body, Files.readAllBytes(new File(col(LOCAL_PATH)).toPath()));
    }

    @Test
    public void headProbeNamesFileOfUnknownType() throws Exception {
        String url = serve("/get?id=7", ex -> {
            // Records each request's method and user agent, so the test can check that only one
            // request was made.
            requests.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("User-Agent"));
            ex.getResponseHeaders().set("Content-Type", "application/pdf");
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"report.pdf\"");
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // With no MIME type given, the download makes a HEAD request first; its
        // Content-Disposition filename becomes the title and the local file name instead of the
        // URL's path segment.
        DownloadHelper.startDownload(screen, url, "TestAgent", null, null, "", false);
        until(() -> col(TITLE) != null);

        assertEquals(List.of("HEAD TestAgent"), requests);
        assertEquals("report.pdf", col(TITLE));
        assertEquals("report.pdf", new File(col(LOCAL_PATH)).getName());
    }
}
