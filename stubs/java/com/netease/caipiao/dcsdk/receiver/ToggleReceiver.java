/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.caipiao.dcsdk.Sprite;

/** The circle toggles: from 1 switches view collection (page config), 2 the server rules. */
public class ToggleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("from", 0) == 1) {
            Sprite.getInstance().setEnablePageConfig(!Sprite.getInstance().isEnablePageConfig());
        }
    }
}
