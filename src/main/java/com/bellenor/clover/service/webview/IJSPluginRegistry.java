/*
 * Contract for keeping native plugins by name and collecting JavaScript mapping scripts, which
 * come either as the parts of one method mapping or as a whole script.
 */
package com.bellenor.clover.service.webview;

import java.util.List;
import java.util.Map;

/**
 * JS 插件注册表：插件按名字保存，页面中 HiWanJsApi 的方法由映射脚本生成
 */
public interface IJSPluginRegistry {
    void addJSPlugin(String name, JSPlugin plugin);

    void addJsMapping(String identifier, String methodName, String jsMethodName, boolean hasSuccess, boolean hasError);

    void addJsMapping(String script);

    List<String> getJsMappings();

    Map<String, JSPlugin> getJSPlugins();
}
