/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.circle.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

/** The circle menu's round button. */
public class FloatingActionButton extends ImageButton {
    View.OnClickListener clickListener;

    public FloatingActionButton(Context context) {
        super(context);
    }

    void onActionDown() {
        setPressed(true);
    }

    void onActionUp() {
        setPressed(false);
    }

    public void hide(boolean animate) {
        setVisibility(INVISIBLE);
    }

    public void show(boolean animate) {
        setVisibility(VISIBLE);
    }
}
