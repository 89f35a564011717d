/*
 * Tracks page loads for a WebView. It reports start and finish to the optional listener, tells the
 * JS bridge once per load that the page is ready, routes bridge URLs to it, retries failed loads
 * and stops on SSL errors. The pageStarted flag is shared by onPageFinished and the "cloverinit"
 * URL, so whichever comes first flushes the queue and sends the ready event, and the other then
 * skips it.
 */
package com.bellenor.clover.webview.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.webview.context.WebViewCallback;
import com.bellenor.clover.webview.jsbridge.JsBridge;

import java.lang.ref.WeakReference;

/**
 * Handles interactions from page webview.
 */
public class WebClient extends WebViewClient {

    @NonNull
    private final JsBridge bridge;

    @Nullable
    private final WebViewCallback listener;

    @NonNull
    private final WeakReference<Context> contextRef;

    private boolean pageStarted;

    /**
     * Reset only when it passes 3. Errors one to three each reload the failing URL, the fourth
     * sets it to 0 without reloading, and the next error starts a new round.
     */
    private int errorCount;

    public WebClient(@NonNull Context context,
                     @NonNull JsBridge bridge,
                     @Nullable WebViewCallback listener) {
        this.contextRef = new WeakReference<>(context);
        this.bridge = bridge;
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (listener != null) {
            listener.onProgressChanged(true, 0);
        }
        pageStarted = true;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (listener != null) {
            listener.onProgressChanged(false, 0);
        }
        if (pageStarted) {
            bridge.flushQueue();
            bridge.sendEvent("HiWanJsBridgeReady");
        }
        pageStarted = false;
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        super.onReceivedError(view, errorCode, description, failingUrl);
        errorCount++;
        // retry the failing url up to 3 times
        if (errorCount <= 3) {
            view.loadUrl(failingUrl);
        } else {
            errorCount = 0;
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (Tools.isEmpty(url) || url.startsWith("about:")) {
            return false;
        }
        // The init URL is consumed. It sends the ready event only if onPageFinished has not
        // already done so for this load.
        if (url.startsWith("cloverinit")) {
            if (pageStarted) {
                bridge.flushQueue();
                bridge.sendEvent("HiWanJsBridgeReady");
            }
            pageStarted = false;
            return true;
        } else if (url.startsWith("ldjsbridge")) {
            // Bridge calls are consumed and passed to the bridge. All other URLs load normally.
            bridge.handleUrl(url);
            return true;
        }


        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error stops the load.
        handler.cancel();
    }
}
