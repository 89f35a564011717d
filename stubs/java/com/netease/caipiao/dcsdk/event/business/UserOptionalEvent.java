/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.event.business;

import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.ProtoEvent;

import java.util.ArrayList;
import java.util.List;

public class UserOptionalEvent extends Event {
    private List<ProtoEvent.MapItem> info = new ArrayList<>();

    public UserOptionalEvent() {
        setKind("user_optional");
    }

    public void setEventName(String name) {
        setKind(name);
    }

    public void setInfo(List<ProtoEvent.MapItem> info) {
        this.info = info;
    }

    public List<ProtoEvent.MapItem> getInfo() {
        return info;
    }
}
