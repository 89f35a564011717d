/*
 * Sends the result of one page call back through the JsBridge under its callback id. Success and
 * error both go through answer, whose flag lets only the first of them reach the bridge.
 */
package com.bellenor.clover.service.webview;

import android.content.Context;

import com.bellenor.clover.webview.jsbridge.JsBridge;

import org.json.JSONObject;

/**
 * 一次页面调用的回调：宿主页面，以及调用的回调 id；成功或失败只回调一次
 */
public class JSCallbackContext {

    private final Context context;
    private final JsBridge bridge;
    private final String callbackId;
    private boolean answered;

    public JSCallbackContext(Context context, JsBridge bridge, String callbackId) {
        this.context = context;
        this.bridge = bridge;
        this.callbackId = callbackId;
    }

    public Context getContext() {
        return context;
    }

    public void success(JSONObject result) {
        answer(true, result);
    }

    public void error(JSONObject result) {
        answer(false, result);
    }

    private void answer(boolean ok, JSONObject result) {
        // Every later call is dropped silently; for example, error after success sends nothing.
        if (!answered) {
            answered = true;
            bridge.callback(callbackId, ok, result);
        }
    }
}
