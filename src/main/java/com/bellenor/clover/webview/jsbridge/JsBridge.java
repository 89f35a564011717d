package com.bellenor.clover.webview.jsbridge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.bellenor.clover.service.webview.JSCallbackContext;
import com.bellenor.clover.service.webview.JSParams;
import com.bellenor.clover.service.webview.JSPlugin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页与原生之间的桥：页面加载完成时注入 HiWanJsApi（JSBridgeCore.js.txt 与插件映射）；
 * 页面以 ldjsbridge://invoke?plugin=..&amp;action=..&amp;callbackId=..&amp;params=(JSON) 调用原生，
 * 原生以 mapp.callback(id, ok, json) 回调、以 mapp.fireEvent(name) 发事件
 */
public class JsBridge {

    private final WebView webView;
    private final JSBridgeManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Event scripts wait here until the first flushQueue. Nothing limits the list's size.
     */
    private final List<String> pending = new ArrayList<>();
    private boolean injected;

    public JsBridge(@NonNull WebView webView) {
        this.webView = webView;
        this.manager = new JSBridgeManager(webView);
    }

    /**
     * Injects the bridge into the page just loaded, then runs what waited for it.
     */
    public void flushQueue() {
        // The bridge script is posted before the queued ones. The handler runs them in order, so
        // queued events find mapp.
        run(manager.buildBridgeScript());
        injected = true;
        for (String script : new ArrayList<>(pending)) {
            run(script);
        }
        pending.clear();
    }

    /** Fires a document event in the page now. */
    public void sendEvent(String name) {
        // Runs even before injection. The window.mapp guard makes it a no-op then, and quote turns
        // name into a JavaScript string literal.
        run("window.mapp && mapp.fireEvent(" + JSONObject.quote(name) + ")");
    }

    /** Fires a document event, once the bridge is in the page. */
    public void dispatchEvent(String name) {
        String script = "window.mapp && mapp.fireEvent(" + JSONObject.quote(name) + ")";
        if (injected) {
            run(script);
        } else {
            pending.add(script);
        }
    }

    /** A page's call: runs the plugin's action; an unknown plugin or action answers an error. */
    public void handleUrl(String url) {
        Uri uri = Uri.parse(url);
        String callbackId = uri.getQueryParameter("callbackId");
        JSCallbackContext context = new JSCallbackContext(webView.getContext(), this, callbackId);
        JSPlugin plugin = manager.getPlugin(uri.getQueryParameter("plugin"));
        JSONObject params;
        try {
            String json = uri.getQueryParameter("params");
            // Missing, empty or malformed params become {} rather than failing the call.
            params = json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            params = new JSONObject();
        }
        boolean handled = false;
        if (plugin != null) {
            plugin.setWebview(webView);
            handled = plugin.execute(uri.getQueryParameter("action"), new JSParams(params), context);
        }
        // An unknown plugin, or an action that execute rejects, gets an error with an empty
        // object.
        if (!handled) {
            context.error(new JSONObject());
        }
    }

    /** Answers the page's call callbackId. */
    public void callback(String callbackId, boolean ok, JSONObject result) {
        // Without a callbackId no answer is sent. A null result is sent as {}.
        if (callbackId != null) {
            run("window.mapp && mapp.callback(" + JSONObject.quote(callbackId) + "," + ok + ","
                    + (result == null ? "{}" : result.toString()) + ")");
        }
    }

    private void run(final String script) {
        // Null or empty scripts are dropped.
        if (script == null || script.isEmpty()) {
            return;
        }
        // Posted to the main looper because WebView calls must run on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
