/*
 * Relays login broadcasts to the page shown in a WebView by calling its account.onCookieFinished
 * callback. After registerLoginActions, a success broadcast first reloads the login cookie through
 * a hidden iframe and then reports the user name, while an error or finish broadcast reports a
 * cancel at once. unregisterLoginActions must be called when the owner goes away.
 */
package com.bellenor.clover.webview.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.login.ILoginService;
import com.bellenor.clover.service.login.IUserInfoService;
import com.bellenor.clover.service.login.UserInfo;
import com.bellenor.clover.webview.cookie.LoginCookieUtil;

public final class LoginReceiver extends BroadcastReceiver {

    /**
     * Used to register and unregister; onReceive ignores its own context argument.
     */
    @NonNull
    private final Context context;

    /**
     * May be null, in which case every broadcast is received but nothing is sent to the page.
     */
    @Nullable
    private final WebView webView;

    public LoginReceiver(@NonNull final Context context, @Nullable final WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (ACTION_LOGIN_SUCCESS.equals(action)) {
            ILoginService loginService = ModuleManager.getInstance().get(ILoginService.class);
            IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
            if (loginService != null && userInfoService != null) {
                // 登录成功，执行cookie种入
                UserInfo info = userInfoService.getUserInfo();
                // The page is told of success only while a user record exists and the login
                // service still reports a login.
                if ((info != null) && (webView != null) && loginService.isLogin()) {
                    // JSONObject.quote turns the user name into an escaped, double-quoted JS
                    // string literal, so quotes in the name cannot break the script; the call runs
                    // inside the iframe onload handler built by buildCookieScript.
                    final String script = "HiWanJsApi.account.onCookieFinished({'result':'success','userName':"
                            + org.json.JSONObject.quote(info.getUserName()) + "})";
                    webView.loadUrl(LoginCookieUtil.buildCookieScript(script));
                }
            }
        } else if (ACTION_LOGIN_ERROR.equals(action) || ACTION_LOGIN_FINISH.equals(action)) {
            if (webView != null) {
                webView.loadUrl("javascript:HiWanJsApi.account.onCookieFinished({'result':'cancel'})");
            }
        }
    }

    public void registerLoginActions() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LOGIN_SUCCESS);
        intentFilter.addAction(ACTION_LOGIN_ERROR);
        intentFilter.addAction(ACTION_LOGIN_FINISH);
        // From API 33 (TIRAMISU) the receiver is registered as not exported, so only broadcasts
        // from this app reach it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, intentFilter);
        }
    }

    public void unregisterLoginActions() {
        // Android throws when the receiver is not registered, so a second call or a call without
        // registering only prints a stack trace.
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These action strings must match the ones the login side broadcasts; the filter accepts only
     * these three.
     */
    private static final String ACTION_LOGIN_SUCCESS = "action.LOGGED_SUCCESS";

    private static final String ACTION_LOGIN_ERROR = "action.LOGGED_FAIL";

    private static final String ACTION_LOGIN_FINISH = "action.LOGIN_FINISH";
}
