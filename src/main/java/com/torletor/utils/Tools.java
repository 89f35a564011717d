/*
 * Static helpers for the sharing code: null-or-empty string checks and encoding a bitmap to bytes.
 */
package com.torletor.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享用的小工具
 */
public final class Tools {

    private Tools() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean notEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Encodes as lossless PNG, where the quality 100 has no effect. With needRecycle the bitmap is
     * recycled after encoding and can no longer be drawn.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
