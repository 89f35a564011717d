/*
 * Stand-in for an obfuscated copy of the fastjson library (outside code under names that no
 * registry serves): e is its JSONObject, handed on to the served com.alibaba.fastjson.
 */
package com.a.a;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class e extends JSONObject {

    public e() {
    }

    e(Map<String, Object> map) {
        super(map);
    }

    /** put, answering this object. */
    public e a(String key, Object value) {
        put(key, value);
        return this;
    }

    /** The JSON text. */
    public String a() {
        return toJSONString();
    }

    /** The nested object under key, or null. */
    public e d(String key) {
        JSONObject object = getJSONObject(key);
        return object == null ? null : new e(object.getInnerMap());
    }

    /** getInteger: null when absent. */
    public Integer f(String key) {
        return getInteger(key);
    }

    /** getIntValue: 0 when absent. */
    public int g(String key) {
        return getIntValue(key);
    }

    /** getLongValue: 0 when absent. */
    public long h(String key) {
        return getLongValue(key);
    }

    /** getString: null when absent. */
    public String i(String key) {
        return getString(key);
    }
}
