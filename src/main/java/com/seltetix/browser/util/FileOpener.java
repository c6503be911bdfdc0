package com.seltetix.browser.util;

import android.content.Context;

public class FileOpener {
    public static void open(Context context, String path) {
    }
}
