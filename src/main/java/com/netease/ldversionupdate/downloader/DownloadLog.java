/*
 * Static log helpers that forward to Android's Log only while isDebug is true; the one-argument
 * forms use a fixed tag, the two-argument forms take the caller's tag.
 */
package com.netease.ldversionupdate.downloader;

import android.util.Log;

public class DownloadLog {
    /**
     * Public and mutable; setting it false silences every method in this class.
     */
    public static boolean isDebug = true;

    private static final String TAG = "diffUpdate";

    /**
     * Throws so that no instance is made, even by reflection; the class holds only static methods.
     */
    private DownloadLog() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(final String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void d(final String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(final String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void v(final String msg) {
        if (isDebug) {
            Log.v(TAG, msg);
        }
    }

    public static void i(final String tag, final String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void d(final String tag, final String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void e(final String tag, final String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void v(final String tag, final String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }
}
