/*
 * Dispatches game-related bridge actions from the page. The navigation actions build a Bundle from
 * the JS parameters, open a router URI and then finish the hosting Activity so the web page does
 * not stay on the back stack. The UI actions hide the loading view or show the exit button on a
 * WebViewActivity host. Each handled branch needs a non-null callback context and otherwise
 * returns false. Unknown actions, and UI actions on other hosts, defer to the base JSPlugin.
 */
package com.bellenor.clover.webview.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.service.webview.JSCallbackContext;
import com.bellenor.clover.service.webview.JSParams;
import com.bellenor.clover.service.webview.JSPlugin;
import com.bellenor.clover.webview.context.WebViewActivity;

/**
 * 游戏相关 JSPlugin
 */
public class GameJSPlugin  extends JSPlugin {
  @Override
  public boolean execute(String action, JSParams params, JSCallbackContext callbackContext) {
    boolean result = false;
    if ("gameDetail".equals(action)) {
      if (callbackContext != null) {
        String gameId = null;
        // gameId is added only when non-empty, so the detail screen sees a missing key rather than
        // a blank one.
        if (params.containsParam("gameId")) {
          gameId = (String)params.jsonParamForkey("gameId");
        }
        Bundle bundle = new Bundle();
        if (Tools.notEmpty(gameId)) {
          bundle.putString("gameId", gameId);
        }
        Context context = callbackContext.getContext();
        // The bundle is passed even when it is empty, so the detail route opens with no game
        // selected.
        Router.getInstance().openUri(context, "clover://game_detail", bundle);
        if (context instanceof Activity) {
          Activity activity = (Activity)context;
          activity.finish();
        }
        result = true;
      }
    } else if ("gameResult".equals(action)) {
      if (callbackContext != null) {
        int gameResult;
        String skipType;
        String userId;
        boolean leave;

        Context context = callbackContext.getContext();
        String isAddScore = (String)params.jsonParamForkey("isAddScore");
        // Stays -1 when the page sends no gameType, which matches neither routing branch below.
        int gameType = -1;
        Bundle bundle = new Bundle();
        if (params.containsParam("gameId")) {
          String gameId = (String) params.jsonParamForkey("gameId");
          if (Tools.notEmpty(gameId)) {
            bundle.putString("gameId", gameId);
          }
        }
        if (params.containsParam("gameResult")) {
          gameResult = (Integer)params.jsonParamForkey("gameResult");
          bundle.putInt("gameResult", gameResult);
        }
        if (params.containsParam("gameType")) {
          skipType = (String)params.jsonParamForkey("gameType");
          gameType = Tools.parseInt(skipType);
          bundle.putInt("gameType", gameType);
        }
        if (params.containsParam("oppUid")) {
          userId = (String)params.jsonParamForkey("oppUid");
          // Keys are renamed for the native screens: oppUid becomes userId and leave becomes
          // isLeave.
          bundle.putString("userId", userId);
        }
        if (params.containsParam("leave")) {
          leave = (Boolean)params.jsonParamForkey("leave");
          bundle.putBoolean("isLeave", leave);
        }
        // Routing example: isAddScore "1" with gameType 1 opens game_result. gameType 2 opens
        // diamond_game_result whatever isAddScore is. isAddScore "1" with gameType 3 opens
        // nothing.
        if (Tools.equals(isAddScore, "1") && gameType == 1) {
          Router.getInstance().openUri(context, "clover://game_result", bundle);
        } else if (gameType == 2) {
          Router.getInstance().openUri(context, "clover://diamond_game_result", bundle);
        } else if (Tools.equals(isAddScore, "0")) {
          // TODO: 跳转到 娱乐结果页
        }
        // The page is finished whether or not a result route was opened.
        if (context instanceof Activity) {
          Activity activity = (Activity)context;
          activity.finish();
        }

        result = true;
      }
    } else if ("gameLoadFinished".equals(action)) {
      if (callbackContext != null) {
        Context context = callbackContext.getContext();
        if (context instanceof WebViewActivity) {
          WebViewActivity webViewActivity = (WebViewActivity)context;
          webViewActivity.hideLoading();
          result = true;
        } else {
          // Outside a WebViewActivity there is no loading view to hide, so the base plugin decides
          // the result.
          result = super.execute(action, params, callbackContext);
        }
      }
    } else if ("showExit".equals(action)) {
      // 显示退出按钮
      if (callbackContext != null) {
        Context context = callbackContext.getContext();
        if (context instanceof WebViewActivity) {
          WebViewActivity webViewActivity = (WebViewActivity) context;
          webViewActivity.showExitButton();
          result = true;
        } else {
          result = super.execute(action, params, callbackContext);
        }
      }
    } else {
      result = super.execute(action, params, callbackContext);
    }
    return result;
  }
}
