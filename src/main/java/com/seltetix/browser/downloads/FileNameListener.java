package com.seltetix.browser.downloads;

import android.os.Environment;

import java.io.File;

/**
 * A download request: what DownloadController.applyFileName stores as a new row. FileNameFetcher
 * corrects its MIME type and destination from the server's answer to a HEAD request.
 */
public class FileNameListener {

    final String url;
    final String cookie;
    final String userAgent;
    final String referer;
    String mimeType;
    /** The destination file; its name is also the title. */
    File destination;

    public FileNameListener(String url, String cookie, String userAgent, String referer) {
        this.url = url;
        this.cookie = cookie;
        this.userAgent = userAgent;
        this.referer = referer;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** Puts the file in the public directory of the given type, e.g. Environment.DIRECTORY_DOWNLOADS. */
    public void setDestination(String dirType, String filename) {
        destination = new File(Environment.getExternalStoragePublicDirectory(dirType), filename);
    }
}
