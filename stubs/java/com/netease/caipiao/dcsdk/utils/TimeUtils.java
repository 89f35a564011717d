/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.utils;

public final class TimeUtils {
    private static boolean checkSwitchOn;

    public static void setCheckSwitchOn(boolean on) {
        checkSwitchOn = on;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
