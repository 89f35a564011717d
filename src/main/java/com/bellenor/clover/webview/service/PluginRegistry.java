/*
 * Stores JS plugins by name and a list of mapping scripts, which callers read back through the
 * getters. Mappings arrive either as ready scripts or are built from an identifier, a native
 * method name and a JS method name. The getters return the live map and list, not copies.
 */
package com.bellenor.clover.webview.service;

import com.bellenor.clover.service.webview.IJSPluginRegistry;
import com.bellenor.clover.service.webview.JSPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理JS 事件注册和分发
 *
 */
public final class PluginRegistry implements IJSPluginRegistry {

    //维护插件列表
    private Map<String, JSPlugin> plugins;

    //维护JS mapping
    private List<String> mappings;

    public PluginRegistry() {
        plugins = new HashMap<>();
        mappings = new ArrayList<>();
    }

    @Override
    public void addJSPlugin(String name, JSPlugin plugin) {
        // A second plugin under the same name replaces the first.
        plugins.put(name, plugin);
    }

    @Override
    public void addJsMapping(String identifier, String methodName, String jsMethodName, boolean hasSuccess, boolean hasError) {
        String script = buildMappingScript(identifier, methodName, jsMethodName, hasSuccess, hasError);
        mappings.add(script);
    }

    @Override
    public void addJsMapping(String script) {
        mappings.add(script);
    }

    @Override
    public List<String> getJsMappings() {
        return mappings;
    }

    @Override
    public Map<String, JSPlugin> getJSPlugins() {
        return plugins;
    }

    /**
     * JS mapping script
     */
    private String buildMappingScript(String identifier,
                                      String methodName,
                                      String jsMethodName,
                                      boolean hasSuccess,
                                      boolean hasError) {
        // Callback parameters follow the flags: both give "e,t", one gives "e", and none gives
        // none. For identifier "pay", methodName "start" and jsMethodName "startPay" with success
        // only, the result is mapp.build("startPay", { android : function (e) {
        // mapp.invoke("pay", "start",e)}}).
        String args = "";
        if (hasSuccess && hasError) {
            args = "e,t";
        } else if (hasSuccess | hasError) {
            args = "e";
        }
        return "mapp.build("
                + "\""
                + jsMethodName
                + "\""
                + ", { android : function ("
                + args
                + ") {"
                + "  mapp.invoke("
                + "\""
                + identifier
                + "\", "
                + "\""
                + methodName
                + "\""
                + (args.length() > 0 ? ("," + args) : args)
                + ")"
                + "}})";
    }
}
