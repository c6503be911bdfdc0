/*
 * Asks the server for a download's content type and Content-Disposition with a HEAD request,
 * sending the given user agent and any cookie, then builds a file name and hands it to the
 * listener. run blocks on the network, so the thread has to be started rather than run on the
 * caller's thread. Whatever the request yields, run ends by passing the listener to
 * DownloadController.applyFileName.
 */
package com.seltetix.browser.downloads;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpHead;

class FileNameFetcher extends Thread {

	private Context appContext;
	private FileNameListener listener;
	private String url;
	private String cookie;
	private String userAgent;

	/**
	 * Query the server for the mimetype and filename for the specified HTTP
	 * URL.
	 */
	public FileNameFetcher(Context context, FileNameListener listener, String url, String cookie, String userAgent) {
		// Only the application context is kept, so the running thread does not hold on to a
		// shorter-lived context.
		appContext = context.getApplicationContext();
		this.listener = listener;
		this.url = url;
		this.cookie = cookie;
		this.userAgent = userAgent;
	}

	@Override
	public void run() {
		String mimetype = null;
		String contentDisposition = null;
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);
		HttpHead httpHead = new HttpHead(url);
		if (cookie != null && cookie.length() > 0) {
			httpHead.addHeader("Cookie", cookie);
		}
		try {
			HttpResponse response = httpClient.execute(httpHead);
			// Headers are read only on a 200 reply; any other status leaves both values null, so
			// no file name is set below.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Header type = response.getFirstHeader("Content-Type");
				mimetype = type == null ? null : type.getValue();
				if (mimetype != null) {
					int toDelimiter = mimetype.indexOf(';');
					// Parameters after the first semicolon are dropped, so "text/html;
					// charset=utf-8" becomes "text/html".
					if (toDelimiter != -1)
						mimetype = mimetype.substring(0, toDelimiter);
				}
				Header disposition = response.getFirstHeader("Content-Disposition");
				contentDisposition = disposition == null ? null : disposition.getValue();
			}
		} catch (IllegalArgumentException e) {
			// On failure the request is aborted and both values stay null; the client is still
			// closed in finally.
			httpHead.abort();
		} catch (IOException e) {
			httpHead.abort();
		} finally {
			httpClient.close();
		}
		if (mimetype != null) {
			// These two types say little about the file, so the URL's extension is tried instead:
			// a URL ending in ".pdf" gives "pdf", which MimeTypeMap maps to "application/pdf", and
			// that replaces the header value here and in the listener.
			if (mimetype.equalsIgnoreCase("text/plain") || mimetype.equalsIgnoreCase("application/octet-stream")) {
				String extension = MimeTypeMap.getFileExtensionFromUrl(url);
				String typeFromExt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				if (typeFromExt != null) {
					listener.setMimeType(typeFromExt);
					mimetype = typeFromExt;
				}
			}

			String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
			listener.setDestination(Environment.DIRECTORY_DOWNLOADS, filename);
		}
		// This runs even when no MIME type was found, so the listener is passed on whether or not
		// setDestination was called.
		new DownloadController(appContext.getContentResolver(), appContext.getPackageName()).applyFileName(listener);
	}
}
