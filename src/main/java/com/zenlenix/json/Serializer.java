/*
 * Fallback serializer whose three methods all return null; JsonAgent uses it when no
 * Jackson-backed serializer could be created.
 */
package com.zenlenix.json;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Json解析器基类，默认实现均返回null
 */
class Serializer {

    <T> T deserialize(Object inputObject, Type type) {
        return null;
    }

    <T extends Collection<?>, V> Object deserializeCollection(Object inputObject, Class<T> collection, Class<V> type) {
        return null;
    }

    String serialize(Object object) {
        return null;
    }
}
