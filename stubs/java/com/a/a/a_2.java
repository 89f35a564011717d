/*
 * Stand-in for an obfuscated copy of the fastjson library (outside code under names that no
 * registry serves): a_2 is its JSON entry point, handed on to the served com.alibaba.fastjson.
 */
package com.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public final class a_2 {

    private a_2() {
    }

    /** parseObject; null for empty text. */
    public static e b(String text) {
        JSONObject object = JSON.parseObject(text);
        return object == null ? null : new e(object.getInnerMap());
    }
}
