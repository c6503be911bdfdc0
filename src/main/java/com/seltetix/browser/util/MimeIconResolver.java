/*
 * Three static helpers: a drawable for a file's kind as DownloadHelper classifies it, a share
 * chooser for plain text, and a check that a package is installed.
 */
package com.seltetix.browser.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.seltetix.browser.R;
import com.seltetix.browser.downloads.DownloadHelper;

public class MimeIconResolver {
    /**
     * The icon of a file's kind, or 0 when the kind is unknown.
     */
    public static int resolveIcon(String fileName) {
        // DownloadHelper.getFileType decides the kind from the name; each known kind maps to one
        // drawable, and callers must take 0 as no icon, since 0 is never a valid resource id.
        switch (DownloadHelper.getFileType(fileName)) {
        case DownloadHelper.TYPE_APK:
            return R.drawable.file_type_apk;
        case DownloadHelper.TYPE_VIDEO:
            return R.drawable.file_type_movie;
        case DownloadHelper.TYPE_AUDIO:
            return R.drawable.file_type_music;
        case DownloadHelper.TYPE_PDF:
            return R.drawable.file_type_pdf;
        case DownloadHelper.TYPE_PICTURE:
            return R.drawable.file_type_picture;
        case DownloadHelper.TYPE_TEXT:
            return R.drawable.file_type_txt;
        case DownloadHelper.TYPE_ARCHIVE:
            return R.drawable.file_type_zip;
        default:
            return 0;
        }
    }

    public static void shareText(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, context.getString(R.string.choosertitle_sharevia));
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK; an Activity starts the chooser in its own task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which becomes
            // false; flags 0 asks for no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
