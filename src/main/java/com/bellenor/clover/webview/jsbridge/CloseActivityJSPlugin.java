/*
 * Handles the "close" bridge action by finishing the Activity that hosts the callback context;
 * other actions, and hosts that are not Activities, fall through to the base JSPlugin.
 */
package com.bellenor.clover.webview.jsbridge;

import android.app.Activity;
import android.content.Context;

import com.bellenor.clover.service.webview.JSCallbackContext;
import com.bellenor.clover.service.webview.JSParams;
import com.bellenor.clover.service.webview.JSPlugin;

/**
 * 关闭 Activity 的 JSPlugin
 */
public class CloseActivityJSPlugin extends JSPlugin {
  @Override
  public boolean execute(String action, JSParams params, JSCallbackContext callbackContext) {
    if ("close".equals(action)) {
      // Without a callback context there is no host to close, so the action reports false instead
      // of deferring to the base class.
      if (callbackContext == null) {
        return false;
      }
      Context host = callbackContext.getContext();
      if (host instanceof Activity) {
        Activity activity = (Activity) host;
        activity.finish();
        return true;
      }
    }
    return super.execute(action, params, callbackContext);
  }
}
