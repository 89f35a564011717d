/*
 * Process-wide key-value store over the default SharedPreferences, reached through getInstance and
 * bound by init(Application). Every value is written as its String.valueOf text and read back as a
 * string, which Tools parses into the requested type with a fallback default. Until init runs,
 * prefs is null: reads return the default, getAll returns null, contains is false, and put and
 * remove do nothing.
 */
package com.zenlenix.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.Set;

/**
 * 偏好存储
 */
@Keep
public class PreferenceAgent {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static PreferenceAgent instance;
    /**
     * Null until init runs; isInit checks this field.
     */
    private SharedPreferences prefs;
    private boolean isInit;

    private PreferenceAgent() {

    }

    private String getString(String key, String defaultValue) {
        return isInit() ? prefs.getString(key, defaultValue) : defaultValue;
    }

    private int getInt(String key, int defaultValue) {
        // Values are stored as text, so even ints are read with getString; an absent key passes
        // null to the parser along with the default.
        return isInit() ? Tools.parseInt(prefs.getString(key, null), defaultValue) : defaultValue;
    }

    private long getLong(String key, long defaultValue) {
        return isInit() ? Tools.parseLong(prefs.getString(key, null), defaultValue) : defaultValue;
    }

    private double getDouble(String key, double defaultValue) {
        return isInit() ? Tools.parseDouble(prefs.getString(key, null), defaultValue) : defaultValue;
    }

    private float getFloat(String key, float defaultValue) {
        return isInit() ? Tools.parseFloat(prefs.getString(key, null), defaultValue) : defaultValue;
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        // The default is passed as text, so an absent key yields "true" or "false" for
        // parseBoolean rather than null.
        return isInit() ? Tools.parseBoolean(prefs.getString(key, String.valueOf(defaultValue))) : defaultValue;
    }

    public static PreferenceAgent getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (PreferenceAgent.class) {
                if (instance == null) {
                    instance = new PreferenceAgent();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化方法
     *
     * @param context appliction
     */
    public static void init(@NonNull Application context) {
        // Only the first init binds prefs; later calls keep the preferences already bound.
        if (getInstance().prefs == null)
            getInstance().prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private boolean isInit() {
        return prefs != null;
    }

    /**
     * 存在判断
     *
     * @param key 键
     * @return 是否存在该值
     */
    public boolean contains(String key) {
        return isInit() && prefs.contains(key);
    }


    /**
     * 获取以键为参数的值
     *
     * @param key  key
     * @param type value类型
     * @param <T>  value类型
     * @return value
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(String key, Class<T> type) {
        T res = null;
        // Defaults depend on the class: "" for String, 0 for the number types and false for
        // Boolean, so get("count", Integer.class) on an absent key returns 0, not null. Any other
        // class returns null.
        if (String.class.isAssignableFrom(type)) {
            res = (T) getString(key, "");
        } else if (Integer.class.isAssignableFrom(type)) {
            res = (T) Integer.valueOf(getInt(key, 0));
        } else if (Long.class.isAssignableFrom(type)) {
            res = (T) Long.valueOf(getLong(key, 0));
        } else if (Double.class.isAssignableFrom(type)) {
            res = (T) Double.valueOf(getDouble(key, 0));
        } else if (Float.class.isAssignableFrom(type)) {
            res = (T) Float.valueOf(getFloat(key, 0));
        } else if (Boolean.class.isAssignableFrom(type)) {
            res = (T) Boolean.valueOf(getBoolean(key, false));
        }
        return res;
    }

    /**
     * 获取以键为参数的值
     *
     * @param key          key
     * @param defaultValue 默认值(支持String、Int、Long、Double、Float、Boolean)
     * @param <T>          key类型
     * @return value
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(String key, T defaultValue) {

        // Dispatches on the runtime class of defaultValue; a null or unsupported default falls
        // through to the raw stored string, or null if the key is absent.
        if (defaultValue instanceof String)
            return (T) getString(key, (String) defaultValue);
        else if (defaultValue instanceof Integer)
            return (T) Integer.valueOf(getInt(key, (Integer) defaultValue));
        else if (defaultValue instanceof Long)
            return (T) Long.valueOf(getLong(key, (Long) defaultValue));
        else if (defaultValue instanceof Double)
            return (T) Double.valueOf(getDouble(key, (Double) defaultValue));
        else if (defaultValue instanceof Float)
            return (T) Float.valueOf(getFloat(key, (Float) defaultValue));
        else if (defaultValue instanceof Boolean)
            return (T) Boolean.valueOf(getBoolean(key, (Boolean) defaultValue));
        else return (T) getString(key, null);
    }

    /**
     * 返回由当前存储的键值对
     *
     * @return 键值的映射
     */
    @Nullable
    public Set<? extends Map.Entry<String, ?>> getAll() {
        // Entries hold stored text, since put writes every value as a string.
        return isInit() ? prefs.getAll().entrySet() : null;
    }

    /**
     * 存储键值对
     *
     * @param key   键
     * @param value 值
     */
    public <T> void put(String key, T value) {
        // String.valueOf stores 42 as "42" and a null value as the text "null", which get(key, "")
        // would then return; apply commits the write in the background.
        if (isInit())
            prefs.edit().putString(key, String.valueOf(value)).apply();
    }

    /**
     * 根据key移除存储
     *
     * @param key 键
     */
    public void remove(String key) {
        if (isInit())
            prefs.edit().remove(key).apply();
    }
}
