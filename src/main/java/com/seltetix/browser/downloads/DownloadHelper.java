package com.seltetix.browser.downloads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.seltetix.browser.R;
import com.seltetix.browser.util.MessageHelper;

import java.util.Locale;

/**
 * Starts the downloads that pages ask for, and sorts file names into the kinds that
 * MimeIconResolver draws.
 */
public class DownloadHelper {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_APK = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_PDF = 4;
    public static final int TYPE_PICTURE = 5;
    public static final int TYPE_TEXT = 6;
    public static final int TYPE_ARCHIVE = 7;

    private static final String VIDEO = "|mp4|3gp|3gpp|avi|mkv|rm|rmvb|flv|wmv|mov|mpg|mpeg|m4v|webm|ts|";
    private static final String AUDIO = "|mp3|wav|wma|aac|ogg|flac|m4a|amr|mid|midi|ape|";
    private static final String PICTURE = "|jpg|jpeg|png|gif|bmp|webp|";
    private static final String TEXT = "|txt|text|log|xml|htm|html|";
    private static final String ARCHIVE = "|zip|rar|7z|tar|gz|tgz|bz2|";

    /** The kind of file, by the extension of fileName. */
    public static int getFileType(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot < 0) {
            return TYPE_UNKNOWN;
        }
        String extension = "|" + fileName.substring(dot + 1).toLowerCase(Locale.US) + "|";
        if (extension.equals("|apk|")) {
            return TYPE_APK;
        } else if (extension.equals("|pdf|")) {
            return TYPE_PDF;
        } else if (VIDEO.contains(extension)) {
            return TYPE_VIDEO;
        } else if (AUDIO.contains(extension)) {
            return TYPE_AUDIO;
        } else if (PICTURE.contains(extension)) {
            return TYPE_PICTURE;
        } else if (TEXT.contains(extension)) {
            return TYPE_TEXT;
        } else if (ARCHIVE.contains(extension)) {
            return TYPE_ARCHIVE;
        }
        return TYPE_UNKNOWN;
    }

    /** Video and audio at a web address can also be played straight from it. */
    public static boolean isSpecialDownload(String url, int fileType) {
        return (fileType == TYPE_VIDEO || fileType == TYPE_AUDIO) && URLUtil.isNetworkUrl(url);
    }

    /** Hands the URL to an app that can play it, when there is one. */
    public static void handleSpecialDownload(Activity activity, String url, String contentDisposition, String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            String fileName = URLUtil.guessFileName(url, contentDisposition, null);
            String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimeType);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No player: the download alone goes on.
        }
    }

    /**
     * Requests the download into the public Downloads folder. With no MIME type, FileNameFetcher
     * first asks the server (HEAD) for the type and file name, then stores the request.
     */
    public static void startDownload(Activity activity, String url, String userAgent, String contentDisposition,
                                     String mimeType, String referer, boolean privateBrowsing) {
        String cookie = CookieManager.getInstance().getCookie(url);
        FileNameListener request = new FileNameListener(url, cookie, userAgent, referer);
        request.setMimeType(mimeType);
        request.setDestination(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
        if (TextUtils.isEmpty(mimeType)) {
            new FileNameFetcher(activity, request, url, cookie, userAgent).start();
        } else {
            new DownloadController(activity.getContentResolver(), activity.getPackageName()).applyFileName(request);
        }
        MessageHelper.getInstance().showToast(activity, R.string.start_download);
    }
}
