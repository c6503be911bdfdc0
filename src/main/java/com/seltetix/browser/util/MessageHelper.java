/*
 * One shared instance shows short toasts; the resource-id overloads look the text up and pass it
 * to the String one, and showMessage does the same as showToast with an id.
 */
package com.seltetix.browser.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the app's short messages as toasts.
 */
public class MessageHelper {

    private static final MessageHelper instance = new MessageHelper();

    public static MessageHelper getInstance() {
        return instance;
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public void showMessage(Context context, int resId) {
        showToast(context, resId);
    }
}
