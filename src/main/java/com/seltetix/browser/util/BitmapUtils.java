package com.seltetix.browser.util;

import android.graphics.Bitmap;

public class BitmapUtils {
    public static Bitmap bytesToBitmap(byte[] data) {
        return null;
    }
}
