/*
 * Static helpers that the controller calls for page events and file uploads. showContextMenu lists
 * the actions for the link or image under a long press and posts the chosen one to a Handler
 * instead of acting directly. overrideUrlLoading decides whether the WebView loads a URL or hands
 * it to another app. The remaining methods build the chooser and capture intents used when a page
 * asks for a file.
 */
package com.seltetix.browser.c;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import com.seltetix.browser.R;
import com.seltetix.browser.util.MessageHelper;

import java.net.URISyntaxException;

/**
 * Builds the intents and the page context menu that BrowserController hands out.
 */
public class IntentFactory {
    /**
     * Parallel to CONTEXT_LABELS: the dialog's item index picks both the label shown and the
     * action code posted, so the two arrays must keep the same length and order.
     */
    private static final int[] CONTEXT_ACTIONS = {66256904, 66256909, 66256906, 66256907, 66256913};
    private static final int[] CONTEXT_LABELS = {R.string.contextmenu_openlink_newwindow,
            R.string.contextmenu_openlink_newwindow_background, R.string.contextmenu_copylink,
            R.string.contextmenu_copy, R.string.contextmenu_share};

    /**
     * Offers the actions for the link or image under the finger. A choice posts message 102 to the
     * handler with the action in arg1, the tab in obj and url, title and src in its data.
     */
    public static void showContextMenu(Activity activity, final Tab tab, View view,
            ActionHandler controller, final Handler handler) {
        WebView.HitTestResult result = ((WebView) view).getHitTestResult();
        final Bundle data = new Bundle();
        // A plain link puts its address under "url". Image hits, which are the only other types
        // that reach here, put theirs under "src".
        if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            data.putString("url", result.getExtra());
        } else {
            data.putString("src", result.getExtra());
        }
        String[] labels = new String[CONTEXT_LABELS.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = activity.getString(CONTEXT_LABELS[i]);
        }
        // The dialog title is the hit's address, the link or image URL.
        new AlertDialog.Builder(activity).setTitle(result.getExtra())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The bundle is shared by every item of this dialog. Only arg1 differs
                        // between choices, and arg2 is always 0.
                        android.os.Message message = handler.obtainMessage(102,
                                CONTEXT_ACTIONS[which], 0, tab);
                        message.setData(data);
                        message.sendToTarget();
                    }
                }).show();
    }

    /**
     * Web addresses stay in the tab (false); other schemes go to the app that handles them, or
     * are reported as not supported (true).
     */
    public static Boolean overrideUrlLoading(Activity activity, Object tab, Object url) {
        String link = (String) url;
        String scheme = Uri.parse(link).getScheme();
        // A URL with no scheme also stays in the WebView. Scheme matching ignores case, so
        // "HTTPS:" counts as web too.
        if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                || scheme.equalsIgnoreCase("about") || scheme.equalsIgnoreCase("javascript")) {
            return false;
        }
        Intent intent;
        try {
            // An intent: URL is parsed into the intent it describes. Any other scheme, such as
            // "tel:", becomes a plain VIEW intent for that URI.
            intent = scheme.equalsIgnoreCase("intent") ? Intent.parseUri(link, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        } catch (URISyntaxException e) {
            // An intent: URL that cannot be parsed is handled like one that no app can open.
            intent = null;
        }
        // Checks whether any activity resolves the intent before starting it, so a scheme with no
        // handler shows the not-supported toast.
        if (intent == null || activity.getPackageManager().resolveActivity(intent, 0) == null) {
            MessageHelper.getInstance().showToast(activity, R.string.file_no_support);
        } else {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            activity.startActivity(intent);
        }
        // The result is true whether the intent started or the toast was shown, so the WebView
        // never loads these URLs itself.
        return true;
    }

    public static Intent createChooser(Activity activity, Intent[] initialIntents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        // The given intents are offered as entries in the chooser, under the choose_upload title.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
        chooser.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.choose_upload));
        return chooser;
    }

    /**
     * Each capture helper returns a new intent carrying only the platform capture action, with no
     * output location.
     */
    public static Intent createImageCaptureIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    public static Intent createVideoCaptureIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    public static Intent createAudioCaptureIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }
}
