/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.log;

import android.util.Log;

public final class Logger {
    public static void debug(String tag, String format, Object... args) {
        if (Log.isLoggable("dcsdk", Log.DEBUG)) {
            Log.d(tag, String.format(format, args));
        }
    }
}
