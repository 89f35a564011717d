/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Hands every page event on to the app's own client. */
public class MonitoredWebViewClient extends WebViewClient {
    private final WebViewClient wrapped;

    public MonitoredWebViewClient(WebViewClient wrapped, WebView view) {
        this.wrapped = wrapped;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return wrapped.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return wrapped.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        wrapped.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        wrapped.onPageFinished(view, url);
    }
}
