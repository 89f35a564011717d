/*
 * Keeps a string key/value configuration that starts from local defaults and is overwritten by a
 * remote fetch. It falls back to the last cached copy when that fetch fails. init seeds the
 * defaults and starts the request; the observer merges the result into configMap. On success it
 * notifies the listener and writes the whole map to preferences as JSON under ini_config, which
 * loadFromPreferences reads back on failure.
 */
package com.bellenor.clover.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.json.JsonAgent;
import com.zenlenix.utils.PreferenceAgent;
import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.request.IniMapRequest;
import com.bellenor.clover.response.StringMapResponse;

import java.util.HashMap;
import java.util.Map;

public final class ConfigManager {

    private HashMap<String, String> configMap;
    private OnConfigLoadedListener listener;

    public interface OnConfigLoadedListener {
        void onConfigLoaded();
    }

    private static class SingletonHolder {
        private static final ConfigManager instance = new ConfigManager();
    }

    private ConfigManager() {
        configMap = new HashMap<>();
    }

    /**
     * A null listener keeps any earlier one. Defaults go in before the fetch, so remote or cached
     * values overwrite them, and keys absent there keep their default.
     */
    public void init(OnConfigLoadedListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
        // 添加默认值
        configMap.put("config.switch.diamond", "1");

        // 然后请求远程配置
        fetchRemoteConfig();
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    private void fetchRemoteConfig() {
        IniMapRequest request = new IniMapRequest();
        request.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                // Any other response type, or an unsuccessful one, takes the cache path, where the
                // listener is not called.
                if (response instanceof StringMapResponse && response.isSuccessful()) {
                    HashMap<String, String> map = ((StringMapResponse) response).getStringMap();
                    if (map != null) {
                        // Entries are merged, not replaced: a remote "config.switch.diamond" of
                        // "0" turns the switch off while the other keys stay.
                        for (Map.Entry<String, String> kv : map.entrySet()) {
                            configMap.put(kv.getKey(), kv.getValue());
                        }
                    }

                    if (listener != null) {
                        listener.onConfigLoaded();
                    }
                    // Saved after notifying, so the cache holds the defaults plus the remote
                    // values.
                    saveToPreferences();
                } else {
                    loadFromPreferences();
                }

            }
        });
        request.loadIniMap();
    }

    /**
     * 将当前配置信息缓存到本地
     */
    private void saveToPreferences() {
        PreferenceAgent agent = PreferenceAgent.getInstance();
        String content = JsonAgent.serialize(configMap);
        agent.put("ini_config", content);
    }

    /**
     * 请求失败时读取上次缓存的配置
     */
    private void loadFromPreferences() {
        PreferenceAgent agent = PreferenceAgent.getInstance();
        String content = agent.get("ini_config", "");
        // With no cached content, configMap keeps only what init and earlier loads put in it.
        if (Tools.notEmpty(content)) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> map = (HashMap<String, String>) JsonAgent.deserialize(content, Map.class);
            if (map != null) {
                configMap.putAll(map);
            }
        }
    }

    @Nullable
    private String getValue(@NonNull String key) {
        // Gives null for an unknown key.
        return configMap.containsKey(key) ? configMap.get(key) : null;
    }

    public boolean isDiamondSwitchOn() {
        // True only when the value is exactly "1"; after init seeds the default it reads true
        // until a remote or cached value replaces it.
        return Tools.equals(getValue("config.switch.diamond"), "1");
    }

}
