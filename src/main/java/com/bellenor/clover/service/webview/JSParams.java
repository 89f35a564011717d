package com.bellenor.clover.service.webview;

import org.json.JSONObject;

/**
 * 页面传来的参数（JSON 对象）
 */
public class JSParams {

    private final JSONObject json;

    public JSParams(JSONObject json) {
        // A null object becomes an empty one, so lookups report the key as absent instead of
        // throwing.
        this.json = json == null ? new JSONObject() : json;
    }

    public boolean containsParam(String key) {
        return json.has(key);
    }

    /**
     * The value as the page sent it (String, Integer, Boolean, ...), or null when absent.
     */
    public Object jsonParamForkey(String key) {
        Object value = json.opt(key);
        // An explicit JSON null and an absent key both give null here; containsParam tells them
        // apart.
        return value == JSONObject.NULL ? null : value;
    }
}
