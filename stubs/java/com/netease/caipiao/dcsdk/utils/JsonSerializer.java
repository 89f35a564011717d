/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.utils;

import com.alibaba.fastjson.JSON;

public final class JsonSerializer {
    private static final JsonSerializer instance = new JsonSerializer();

    public static JsonSerializer getInstance() {
        return instance;
    }

    public <T> T deserialize(String json, Class<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
