/*
 * Bridges account login between the page and native code. The login action stores the caller's
 * callback context and opens the login route. A later onCookieFinished action answers that stored
 * context once with the result and user name. The two calls must arrive in that order on the same
 * instance; onCookieFinished without a pending login builds the payload but sends nothing. Other
 * actions go to the base JSPlugin.
 */
package com.bellenor.clover.webview.jsbridge;

import android.content.Context;
import android.support.annotation.Keep;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.service.webview.JSCallbackContext;
import com.bellenor.clover.service.webview.JSParams;
import com.bellenor.clover.service.webview.JSPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号相关的 JSPlugin
 */
@Keep
public final class JSPluginAccount extends JSPlugin {
  public static final String PLUGIN_NAME = "account";
  public static final String NATIVE_METHOD_LOGIN = "login";
  public static final String NATIVE_METHOD_COOKIE_FINISH = "onCookieFinished";
  public static final String JS_METHOD_LOGIN = "HiWanJsApi.account.login";
  public static final String JS_METHOD_COOKIE_FINISH = "HiWanJsApi.account.onCookieFinished";
  public static final String JS_COOKIE_PARAM_RESULT = "result";
  public static final String JS_COOKIE_PARAM_USRNAME = "userName";
  public static final String JS_COOKIE_RESULT_SUC = "success";
  public static final String JS_COOKIE_RESULT_CANCEL = "cancel";

  /**
   * The pending login callback is overwritten by every login call, including with null, and
   * cleared once it has been answered.
   */
  private JSCallbackContext callbackContext;

  @Override
  public boolean execute(String action, JSParams params, JSCallbackContext callbackContext) {
    boolean bRet = true;
    if (NATIVE_METHOD_LOGIN.equals(action)) {
      // login
      this.callbackContext = callbackContext;
      // The field is already reassigned at this point, so a null context also drops any earlier
      // pending callback.
      if (callbackContext == null) {
        bRet = false;
      } else {
        Context context = callbackContext.getContext();
        Router.getInstance().openUri(context, "clover://login", null);
      }
    } else if (NATIVE_METHOD_COOKIE_FINISH.equals(action)) {
      // Cookie Finish
      String result = (String)params.jsonParamForkey(JS_COOKIE_PARAM_RESULT);
      String userName = (String)params.jsonParamForkey(JS_COOKIE_PARAM_USRNAME);
      // Missing or empty values are left out. For example, result "success" with no userName gives
      // {"result":"success"}.
      JSONObject jsonObject = new JSONObject();
      try {
        if (!Tools.isEmpty(result)) {
          jsonObject.put(JS_COOKIE_PARAM_RESULT, result);
        }
        if (!Tools.isEmpty(userName)) {
          jsonObject.put(JS_COOKIE_PARAM_USRNAME, userName);
        }
        if (this.callbackContext != null) {
          this.callbackContext.success(jsonObject);
          // Cleared so that a repeated onCookieFinished cannot answer the same login twice.
          this.callbackContext = null;
        }
      } catch (JSONException e) {
        bRet = false;
      }
    } else {
      bRet = super.execute(action, params, callbackContext);
    }
    return bRet;
  }
}
