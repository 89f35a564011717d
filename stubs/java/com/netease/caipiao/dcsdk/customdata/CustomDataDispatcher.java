/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.customdata;

import android.view.View;

import com.netease.caipiao.dcsdk.customdata.type.DataDescription;
import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.EventType;

import java.util.ArrayList;
import java.util.List;

/** Keeps the server's rules; the full SDK adds the data they name to matching events. */
public enum CustomDataDispatcher {
    INSTANCE;

    private final List<DataDescription> descriptions = new ArrayList<>();

    public synchronized void dispatch(View view, EventType type, Event event) {
        // no rule adds data in this stand-in
    }

    public synchronized void clear() {
        descriptions.clear();
    }

    public synchronized void add(DataDescription description) {
        if (description != null) {
            descriptions.add(description);
        }
    }
}
