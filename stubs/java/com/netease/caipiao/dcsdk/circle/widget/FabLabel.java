/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.circle.widget;

import android.content.Context;
import android.widget.TextView;

/** The text beside a circle menu button. */
public class FabLabel extends TextView {
    FloatingActionButton fab;

    public FabLabel(Context context) {
        super(context);
    }

    void onActionDown() {
        setPressed(true);
    }

    void onActionUp() {
        setPressed(false);
    }

    boolean handlesVisibilityChanges() {
        return true;
    }

    void hide(boolean animate) {
        setVisibility(INVISIBLE);
    }

    void show(boolean animate) {
        setVisibility(VISIBLE);
    }
}
