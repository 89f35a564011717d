/*
 * Tracks whether the user is logged in and manages the stored session. Credentials live in
 * PreferenceAgent under the login_* keys, while loginState is held only in memory. 0 is the only
 * value isLogin accepts, and 2 is both the start value and the value set on logout or when
 * credentials are missing. The autoLogin variants read the stored account and session ids and
 * defer to the IM service. logout clears the keys, the cache and the IM session, then broadcasts.
 * getWeiXinOpenId chains a WeChat login with a token request to obtain an open id.
 */
package com.bellenor.clover.login.impl;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.zenlenix.utils.PreferenceAgent;
import com.zenlenix.utils.Tools;
import com.torletor.constanst.Constant;
import com.torletor.login.LoginListener;
import com.torletor.login.LoginService;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.login.request.WeixinTokenRequest;
import com.bellenor.clover.login.response.WXAccessTokenResponse;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.login.ILoginService;
import com.bellenor.clover.service.login.IUserInfoService;
import com.bellenor.clover.service.login.LoginData;
import com.bellenor.clover.service.login.UserInfo;
import com.bellenor.clover.service.social.IIMService;

public class LoginServiceImpl implements ILoginService {
    private int loginState = 2;

    @Override
    public LoginData getLoginData() {
        // Returns whatever AES id and key are stored, which are empty strings after logout.
        String aesId = PreferenceAgent.getInstance().get("login_aesId", String.class);
        String aesKey = PreferenceAgent.getInstance().get("login_aeskey", String.class);
        return new LoginData(aesId, aesKey);
    }

    @Override
    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    @Override
    public int getLoginState() {
        return loginState;
    }

    @Override
    public boolean isLogin() {
        return loginState == 0;
    }

    @Override
    public boolean autoLogin(IIMService.IIMCallback callback) {
        return autoLogin(null, callback);
    }

    @Override
    public void logout() {
        // Keys are overwritten with empty strings, which the autoLogin variants treat as missing
        // credentials via Tools.isEmpty.
        PreferenceAgent.getInstance().put("login_accountId", "");
        PreferenceAgent.getInstance().put("login_sessionId", "");
        PreferenceAgent.getInstance().put("login_aesId", "");
        PreferenceAgent.getInstance().put("login_aeskey", "");
        CacheInfo.resetInstance();

        IIMService iimService = ModuleManager.getInstance().get(IIMService.class);
        if (iimService != null) {
            iimService.logout();
        }
        // The state is reset and the broadcast sent last, after stored data, cache and IM session
        // are all cleared.
        setLoginState(2);
        Tools.sendBroadcast("action.LOGGED_OUT");
    }

    @Override
    public boolean autoLogin(Uri uri, @NonNull IIMService.IIMCallback callback) {
        String accountId = PreferenceAgent.getInstance().get("login_accountId", String.class);
        String sessionId = PreferenceAgent.getInstance().get("login_sessionId", String.class);

        if (Tools.isEmpty(accountId) || Tools.isEmpty(sessionId)) {
            setLoginState(2);
            callback.onResult(false, null);
        } else {
            IIMService iimService = ModuleManager.getInstance().get(IIMService.class);
            if (iimService != null) {
                // The IM login's result decides the outcome through the same callback; loginState
                // is not changed on this path.
                iimService.login(accountId, sessionId, callback);
            } else {
                callback.onResult(false, null);
            }
        }


        return false;
    }

    @Override
    public boolean autoLogin() {
        boolean isLogin = false;
        String accountId = PreferenceAgent.getInstance().get("login_accountId", String.class);
        String sessionId = PreferenceAgent.getInstance().get("login_sessionId", String.class);
        if (Tools.isEmpty(accountId) || Tools.isEmpty(sessionId)) {
            setLoginState(2);
        } else {
            IIMService iimService = ModuleManager.getInstance().get(IIMService.class);
            if (iimService != null && iimService.isIMLogin()) {
                isLogin = true;
                setLoginState(0);
            } else {
                setLoginState(2);
            }
        }
        return isLogin;
    }

    @Override
    public void loginSuccess(@NonNull UserInfo userInfo) {
        IUserInfoService iUserInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (iUserInfoService != null) {
            iUserInfoService.setUserInfo(userInfo);
        }
        // loginState becomes 0 even when no user info service is registered and nothing was
        // stored.
        setLoginState(0);
        Tools.sendBroadcast("action.LOGGED_SUCCESS");
    }

    @Override
    public void getWeiXinOpenId(@NonNull Activity activity, @NonNull final WXOpenIdCallBack callBack) {
        LoginService.wxLogin(activity, new LoginListener() {
            @Override
            public void loginFinish(int errCode, String errMsg, Object data) {
                // Failures and a null code end here with no call on callBack, so the caller hears
                // nothing.
                if (errCode == Constant.SUCCESS) {
                    if (data != null) {
                        // data is cast to String and used as the authorization code exchanged for
                        // an access token.
                        requestAccessToken((String) data, callBack);
                    }
                }
            }
        });
    }

    private void requestAccessToken(String code, final WXOpenIdCallBack callBack) {
        WeixinTokenRequest weixinTokenRequest = new WeixinTokenRequest();
        weixinTokenRequest.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                if (response instanceof WXAccessTokenResponse) {
                    WXAccessTokenResponse token = (WXAccessTokenResponse) response;
                    // Success means the response carries neither errcode nor errmsg; a response of
                    // any other type fails with the code "-1".
                    boolean success = Tools.isEmpty(token.getErrcode()) && Tools.isEmpty(token.getErrmsg());
                    if (success) {
                        callBack.onSuccess(token.getOpenid());
                    } else {
                        callBack.onFailed(token.getErrcode());
                    }
                } else {
                    callBack.onFailed("-1");
                }
            }
        });
        weixinTokenRequest.request(code);
    }
}
