package com.bellenor.clover.service.webview;

import android.webkit.WebView;

/**
 * 页面可调用的原生插件；插件为单例，由桥在每次调用前告知当前的 WebView
 */
public abstract class JSPlugin {

    private WebView webView;

    /**
     * Handles one call from a page; false means the action is unknown here.
     */
    public boolean execute(String action, JSParams params, JSCallbackContext callbackContext) {
        // Subclasses override this; returning false reports the action as unhandled.
        return false;
    }

    public void setWebview(WebView webView) {
        this.webView = webView;
    }

    /**
     * Forgets the WebView when its host goes away.
     */
    public void resetWebview() {
        // Because the plugin outlives any one page, this keeps it from holding a WebView after its
        // host is gone.
        webView = null;
    }
}
