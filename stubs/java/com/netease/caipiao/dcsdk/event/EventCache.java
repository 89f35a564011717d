/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.event;

import java.util.ArrayList;
import java.util.List;

/** The events in memory, oldest first. */
public final class EventCache {
    private static final EventCache instance = new EventCache();
    private final List<Event> events = new ArrayList<>();

    public static EventCache getInstance() {
        return instance;
    }

    public synchronized void add(Event event) {
        if (event != null) {
            events.add(event);
        }
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
