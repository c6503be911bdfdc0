/*
 * Builds a VIEW intent for a downloaded file, typed by the MIME type its extension maps to, and
 * starts it as a new task; when no app accepts it, a toast says so instead of the exception
 * escaping.
 */
package com.seltetix.browser.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.seltetix.browser.R;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded file in the app that views its MIME type.
 */
public class FileOpener {

    public static void open(Context context, String path) {
        File file = new File(path);
        String name = file.getName();
        // A name with no dot gives lastIndexOf -1, so the whole lower-cased name is taken as the
        // extension, e.g. README gives readme.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType == null ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MessageHelper.getInstance().showToast(context, R.string.download_no_application_title);
        }
    }
}
