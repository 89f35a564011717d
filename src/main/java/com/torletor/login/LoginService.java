package com.torletor.login;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torletor.config.ConfigSetting;

/**
 * 微信授权登录：向微信发起授权请求，结果由 WXEntryActivity 交给保存的监听器
 */
public final class LoginService {

    private static LoginListener listener;

    private LoginService() {
    }

    public static LoginListener getWXLoginListener() {
        return listener;
    }

    public static void wxLogin(Activity activity, LoginListener loginListener) {
        listener = loginListener;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ConfigSetting.getWxId(), true);
        api.registerApp(ConfigSetting.getWxId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "clover_login";
        api.sendReq(req);
    }
}
