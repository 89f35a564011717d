/*
 * Holds the JS plugins for one WebView and builds the bridge script injected into it. The
 * constructor copies the plugin map from the registry installed in WebViewInstaller, so later
 * changes to that map are not seen; getPlugin then looks plugins up by name. buildBridgeScript
 * reads the core script asset and appends each JS mapping from the same registry, joined by
 * commas.
 */
package com.bellenor.clover.webview.jsbridge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.bellenor.clover.service.webview.IJSPluginRegistry;
import com.bellenor.clover.service.webview.JSPlugin;
import com.bellenor.clover.webview.cookie.LoginCookieUtil;
import com.bellenor.clover.webview.framework.WebViewInstaller;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class JSBridgeManager {
  @NonNull
  private final WebView webView;

  @NonNull
  private Map<String, PluginEntry> plugins = new HashMap<>();

  private static class PluginEntry {
    private String pluginName;
    private JSPlugin plugin;
  }

  JSBridgeManager(@NonNull WebView webView) {
    this.webView = webView;
    registerPlugins();
  }

  @Nullable
  JSPlugin getPlugin(String pluginName) {
    PluginEntry entry = this.plugins.get(pluginName);
    return entry != null ? entry.plugin : null;
  }

  /**
   * 构造 JSBridge 代码
   */
  @NonNull
  String buildBridgeScript() {
    // Stays empty when the asset cannot be read or yields no bytes, and the caller receives that
    // empty script.
    String jsBridge = "";
    try {
      InputStream inputStream = webView.getContext().getAssets().open("JSBridgeCore.js.txt");
      byte[] bytes = LoginCookieUtil.readStreamBytes(inputStream);
      StringBuilder sb = new StringBuilder();
      if (bytes != null) {
        // The asset is decoded as UTF-8 and trimmed so the comma checks below see its real last
        // character.
        String coreScript = new String(bytes, "utf-8");
        sb.append(coreScript.trim());

        IJSPluginRegistry jsPluginRegistry = WebViewInstaller.getJsPluginRegistry();
        if (jsPluginRegistry != null) {
          List<String> scripts = jsPluginRegistry.getJsMappings();
          if (scripts != null) {
            for (String script : scripts) {
              // A comma is added only when the text does not already end in one. For example, core
              // "a" or "a," with mappings "b" and "c" both give "a,b,c".
              if (sb.charAt(sb.length() - 1) != ',') {
                sb.append(',');
              }
              sb.append(script.trim());
            }
          }
        }
        // Drops a trailing comma left by the core script when no mappings followed it.
        if (sb.charAt(sb.length() - 1) == ',') {
          sb.setLength(sb.length() - 1);
        }
        jsBridge = sb.toString();
      }
    } catch (IOException e) {

    }
    return jsBridge;
  }

  private void registerPlugins() {
    IJSPluginRegistry jsPluginRegistry = WebViewInstaller.getJsPluginRegistry();
    if (jsPluginRegistry == null) {
      return;
    }
    Map<String, JSPlugin> externalPlugins = jsPluginRegistry.getJSPlugins();
    if (externalPlugins == null) {
      return;
    }
    for (String externalPluginName : externalPlugins.keySet()) {
      JSPlugin externalPlugin = externalPlugins.get(externalPluginName);
      if (externalPlugin != null) {
        PluginEntry pluginEntry = new PluginEntry();
        pluginEntry.plugin = externalPlugin;
        pluginEntry.pluginName = externalPluginName;
        this.plugins.put(pluginEntry.pluginName, pluginEntry);
      }
    }
  }
}
