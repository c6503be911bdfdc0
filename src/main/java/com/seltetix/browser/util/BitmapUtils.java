/*
 * Converts stored byte arrays to Bitmaps and back; bitmapToBytes writes PNG, which the decoder in
 * bytesToBitmap reads.
 */
package com.seltetix.browser.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图标与字节数组之间的转换
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap bytesToBitmap(byte[] data) {
        // Null or empty data gives null without reaching the decoder.
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
