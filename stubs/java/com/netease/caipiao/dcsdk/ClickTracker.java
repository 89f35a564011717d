/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Keeps the decor views of the activities on screen. */
public class ClickTracker {
    private final List<View> attached = new ArrayList<>();

    public void attach(View decorView) {
        attached.add(decorView);
    }

    public void detach(View decorView) {
        attached.remove(decorView);
    }
}
