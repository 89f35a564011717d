/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.circle.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** The circle menu: a main button that opens the others. */
public class FloatingActionMenu extends FrameLayout {
    FloatingActionButton menuButton;
    private boolean opened;

    public FloatingActionMenu(Context context) {
        super(context);
    }

    public boolean isOpened() {
        return opened;
    }
}
