/*
 * Small view helpers: a visibility setter that reports whether anything changed, a dp-to-pixel
 * conversion, and showing or hiding the soft keyboard through InputMethodManager.
 */
package com.seltetix.browser.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {
    /**
     * Returns true when the visibility actually changed.
     */
    public static boolean setVisibility(View view, int visibility) {
        if (view.getVisibility() == visibility) {
            return false;
        }
        view.setVisibility(visibility);
        return true;
    }

    public static int dpToPx(int dp, Context context) {
        // Adding 0.5 before the int cast rounds to nearest, e.g. 10 dp at density 1.5 is 15.0,
        // then 15.5, giving 15; 3 dp at 1.5 is 4.5, then 5.0, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
