/*
 * Runs each pending download row on its own DownloadThread, tracked in workers by row id under the
 * service's lock. Threads are started only in startPending, which onCreate, onStartCommand, the
 * provider observer and every finishing worker call; it skips rows that already have a thread. A
 * worker claims its row by switching it from pending to running, streams the body into LOCAL_PATH,
 * and writes through report, which succeeds only while the row is still running; when it fails
 * mid-download the worker stops. onDestroy interrupts workers so they end as paused.
 */
package com.seltetix.browser.downloads;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import static com.seltetix.browser.downloads.DownloadsContract.*;

/**
 * Downloads every pending row of DownloadProvider, each on its own thread, and watches the
 * provider for rows that become pending (new, restarted or resumed). A worker keeps its row's
 * bytes, speed and status up to date; when its row is changed by someone else (restarted, removed)
 * it stops, and a restarted row is taken up again.
 */
public class DownloadService extends Service {

    /** How often a running download writes its progress, in milliseconds. */
    private static final long PROGRESS_INTERVAL = 500;

    /**
     * Every access happens under the service's monitor, and an id leaves the map only in finished,
     * so one row never has two downloading threads.
     */
    private final Map<Long, DownloadThread> workers = new HashMap<Long, DownloadThread>();
    /**
     * Set under the lock in onDestroy, so observer callbacks or workers finishing after that start
     * no new threads.
     */
    private boolean destroyed;

    /**
     * Fires for every change notified under CONTENT_URI, progress writes included; rows already in
     * workers are skipped, so a repeat only costs a query.
     */
    private final ContentObserver observer = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            startPending();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered with descendants so the provider's row URI notifications arrive as well.
        getContentResolver().registerContentObserver(CONTENT_URI, true, observer);
        startPending();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startPending();
        // Sticky, so the system recreates the service after killing it and onCreate scans for
        // pending rows again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Running downloads are paused, each after the read it is waiting for. */
    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        // The flag and the interrupts share the lock with startPending, so no thread can be added
        // after this loop ran.
        synchronized (this) {
            destroyed = true;
            for (DownloadThread worker : workers.values()) {
                worker.interrupt();
            }
        }
        super.onDestroy();
    }

    private synchronized void startPending() {
        if (destroyed) {
            return;
        }
        // Only ids are read; rows marked deleted are left alone even when pending.
        Cursor cursor = getContentResolver().query(CONTENT_URI, new String[]{ID}, STATUS + "=? AND " + DELETED + "!=?",
                new String[]{String.valueOf(STATUS_PENDING), "1"}, null);
        // ContentResolver.query can return null; nothing is started this time then.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            if (!workers.containsKey(id)) {
                DownloadThread worker = new DownloadThread(id);
                workers.put(id, worker);
                worker.start();
            }
        }
        cursor.close();
    }

    /**
     * Drops the entry, then rescans: a row set back to pending while this worker held it was
     * skipped by every earlier scan and is taken up now.
     */
    private void finished(long id) {
        synchronized (this) {
            workers.remove(id);
        }
        startPending();
    }

    private class DownloadThread extends Thread {

        private final long id;
        private final Uri uri;
        private final ContentResolver resolver = getContentResolver();

        DownloadThread(long id) {
            super("Download-" + id);
            this.id = id;
            uri = ContentUris.withAppendedId(CONTENT_URI, id);
        }

        @Override
        public void run() {
            try {
                download();
            } finally {
                // Runs however download ends, early return or exception included, so the id always
                // leaves workers.
                finished(id);
            }
        }

        /** Writes the values if the row is still this worker's running row; false when it is not. */
        private boolean report(ContentValues values) {
            // The STATUS=running condition detects a pause, restart or removal made elsewhere: the
            // update then matches no row and returns 0.
            return resolver.update(uri, values, STATUS + "=?", new String[]{String.valueOf(STATUS_RUNNING)}) > 0;
        }

        private void download() {
            ContentValues values = new ContentValues();
            values.put(STATUS, STATUS_RUNNING);
            // Takes the row only while it is still pending.
            if (resolver.update(uri, values, STATUS + "=?", new String[]{String.valueOf(STATUS_PENDING)}) == 0) {
                // A row in another status, or deleted meanwhile, is left untouched; finished still
                // runs.
                return;
            }
            Cursor cursor = resolver.query(uri, new String[]{URL, LOCAL_PATH, CURRENT_BYTES, COOKIE, USER_AGENT, REFERER},
                    null, null, null);
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            String url = cursor.getString(0);
            File file = new File(cursor.getString(1));
            long current = cursor.getLong(2);
            // Name/value pairs read two at a time below; an empty or null value is not sent.
            String[] headers = {"Cookie", cursor.getString(3), "User-Agent", cursor.getString(4), "Referer", cursor.getString(5)};
            cursor.close();

            // A row with bytes already goes on from the end of its file.
            long done = current > 0 && file.exists() ? file.length() : 0;
            long total = -1;
            int status;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                for (int i = 0; i < headers.length; i += 2) {
                    if (!TextUtils.isEmpty(headers[i + 1])) {
                        connection.setRequestProperty(headers[i], headers[i + 1]);
                    }
                }
                if (done > 0) {
                    // Asks for the rest of the file from byte done on: 1000 bytes on disk give
                    // "bytes=1000-".
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    // The whole file: the server ignored the range, or none was asked.
                    done = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    // An HTTP error is stored as its own code, so 404 becomes STATUS 404; any
                    // other answer that is neither 200 nor 206, such as 204, becomes
                    // STATUS_HTTP_DATA_ERROR.
                    status = code >= 400 ? code : STATUS_HTTP_DATA_ERROR;
                    values.clear();
                    values.put(STATUS, status);
                    report(values);
                    return;
                }
                long length = connection.getContentLengthLong();
                // A 206 body is only the rest: 1000 bytes kept plus a Content-Length of 4000 gives
                // 5000; without a length total stays -1.
                total = length < 0 ? -1 : done + length;
                values.clear();
                values.put(TOTAL_BYTES, total);
                values.put(CURRENT_BYTES, done);
                // False means the row stopped running while the server answered, so nothing is
                // downloaded.
                if (!report(values)) {
                    return;
                }
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                InputStream in = connection.getInputStream();
                // Appends only when resuming; after a 200 done is 0 and the file is rewritten from
                // the start.
                OutputStream out = new FileOutputStream(file, done > 0);
                try {
                    byte[] buffer = new byte[8192];
                    long lastTime = System.currentTimeMillis();
                    long lastBytes = done;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Checked after the write, so the bytes already read stay in the file and
                        // in done; the flag stays set for the test after the loop.
                        if (isInterrupted()) {
                            break;
                        }
                        long now = System.currentTimeMillis();
                        if (now - lastTime >= PROGRESS_INTERVAL) {
                            values.clear();
                            values.put(CURRENT_BYTES, done);
                            // 256000 bytes in the 500 ms since the last write give a SPEED of 512.
                            values.put(SPEED, (done - lastBytes) / (double) (now - lastTime));
                            if (!report(values)) {
                                // The row was paused, restarted or removed elsewhere; the finally
                                // blocks close the streams and the connection, and no final status
                                // is written.
                                return;
                            }
                            lastTime = now;
                            lastBytes = done;
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // interrupted() also clears the flag before the row is written.
                if (interrupted()) {
                    status = STATUS_PAUSED;
                } else if (total >= 0 && done != total) {
                    // The connection ended before the length the server announced.
                    status = STATUS_HTTP_DATA_ERROR;
                } else {
                    status = STATUS_SUCCESS;
                    // Success makes total the bytes actually received, which also fills in a
                    // length the server never sent.
                    total = done;
                }
            } catch (IOException e) {
                // If the thread was interrupted when the I/O error came, the row is paused rather
                // than failed; interrupted() clears the flag too.
                status = interrupted() ? STATUS_PAUSED : STATUS_HTTP_DATA_ERROR;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            values.clear();
            values.put(STATUS, status);
            values.put(CURRENT_BYTES, done);
            values.put(TOTAL_BYTES, total);
            values.put(SPEED, 0);
            // Written only while the row is still running, so a status set elsewhere meanwhile is
            // not overwritten.
            report(values);
        }
    }
}
