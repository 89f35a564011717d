/*
 * Starts WeChat authorization. It stores the caller's listener in a static field, registers the
 * app id and sends a SendAuth request. WeiXinCallBackActivity later fetches that listener through
 * getWXLoginListener to deliver the result.
 */
package com.torletor.login;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torletor.config.ConfigSetting;
import com.torletor.constanst.Constant;

/**
 * 微信授权登录：向微信发起授权请求，结果由 WXEntryActivity 交给保存的监听器
 */
public final class LoginService {

    private static final String STRING_UNINSTALLED = "未安装微信";

    /**
     * Static, so a second wxLogin call replaces the listener of a login that is still waiting.
     */
    private static LoginListener listener;

    private LoginService() {
    }

    public static LoginListener getWXLoginListener() {
        return listener;
    }

    public static void wxLogin(Activity activity, LoginListener loginListener) {
        // Stored before the request is sent, so the callback activity can find it when WeChat
        // answers.
        listener = loginListener;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ConfigSetting.getWxId(), true);
        api.registerApp(ConfigSetting.getWxId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "clover_login";
        // sendReq fails when WeChat is missing or too old; nothing would answer the listener then
        if (!api.sendReq(req)) {
            loginListener.loginFinish(Constant.FAIL, STRING_UNINSTALLED, null);
        }
    }
}
