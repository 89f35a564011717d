package com.zenlenix.json;

import android.support.annotation.Keep;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Json解析代理类
 */
@Keep
public class JsonAgent {
    /**
     * Used only when a JacksonSerializer cannot be built. Its methods always return null.
     */
    private static Serializer serializer;
    private static JacksonSerializer jacksonSerializer;

    /**
     * Never returns null. If neither field is set, it hands back a fresh base Serializer, which
     * yields null for every call.
     */
    private static Serializer get() {
        if (needUpdate()) {
            update();
        }
        return jacksonSerializer != null ? jacksonSerializer : serializer != null ? serializer : new Serializer();
    }

    /**
     * Because this checks only the Jackson field, every call retries Jackson while it keeps
     * failing to build.
     */
    private static boolean needUpdate() {
        return jacksonSerializer == null;
    }

    /**
     * Catching Throwable also covers errors such as NoClassDefFoundError when the Jackson classes
     * are not on the classpath. In that case the base Serializer is used as the fallback.
     */
    public static void update() {
        if (jacksonSerializer == null) {
            try {
                jacksonSerializer = new JacksonSerializer();
            } catch (Throwable e) {

            }
        }
        // Builds the fallback only once, and only when Jackson is not available.
        if (jacksonSerializer == null && serializer == null) {
            serializer = new Serializer();
        }
    }

    /**
     * 解析集合
     *
     * @param json       json字符串
     * @param collection 容器集合的类
     * @param type       集合内元素类型
     * @param <T>        集合类型
     * @param <V>        元素类型
     * @return 反序列化后的对象
     */
    public static <T extends Collection<?>, V> Object deserialize(String json, Class<T> collection, Class<V> type) {
        // Returns null if parsing fails or Jackson is not available.
        return get().deserializeCollection(json, collection, type);
    }

    /**
     * 解析集合
     *
     * @param in         inputStream
     * @param collection 容器集合的类
     * @param type       集合内元素类型
     * @param <T>        集合类型
     * @param <V>        元素类型
     * @return 反序列化后的对象
     */
    public static <T extends Collection<?>, V> Object deserialize(InputStream in, Class<T> collection, Class<V> type) {
        return get().deserializeCollection(in, collection, type);
    }

    /**
     * 解析集合
     *
     * @param inputBytes inputBytes
     * @param collection 容器集合的类
     * @param type       集合内元素类型
     * @param <T>        集合类型
     * @param <V>        元素类型
     * @return 反序列化后的对象
     */
    public static <T extends Collection<?>, V> Object deserialize(byte[] inputBytes, Class<T> collection, Class<V> type) {
        return get().deserializeCollection(inputBytes, collection, type);
    }

    /**
     * 解析实体类对象
     *
     * @param json json字符串
     * @param type 实体类类型
     * @param <T>  实体类类型
     * @return 反序列化后的对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T deserialize(String json, Type type) {
        // The cast is unchecked, so a wrong T fails later where the caller uses the result, not
        // here.
        return (T) get().deserialize(json, type);
    }

    /**
     * 解析实体类对象
     *
     * @param in   inputStream
     * @param type 实体类类型
     * @param <T>  实体类类型
     * @return 反序列化后的对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T deserialize(InputStream in, Type type) {
        return (T) get().deserialize(in, type);
    }

    /**
     * 解析实体类对象
     *
     * @param inputBytes inputBytes
     * @param type       实体类类型
     * @param <T>        实体类类型
     * @return 反序列化后的对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T deserialize(byte[] inputBytes, Type type) {
        return (T) get().deserialize(inputBytes, type);
    }

    /**
     * 对象序列化成json
     *
     * @param object 序列化对象
     * @return json字符串
     */
    public static String serialize(Object object) {
        // Returns null if Jackson is not available or if writing fails.
        return get().serialize(object);
    }
}
