/*
 * Declares the login contract: fetching a WeiXin openid through a callback, reading the current
 * LoginData and login state, recording a successful login with a UserInfo, automatic login in
 * three overloads, and logout.
 */
package com.bellenor.clover.service.login;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.bellenor.clover.service.social.IIMService;

public interface ILoginService {

    interface WXOpenIdCallBack {

        void onSuccess(String openId);

        void onFailed(String erro);
    }

    /**
     * 获取微信openid
     */
    void getWeiXinOpenId(@NonNull Activity activity, @NonNull WXOpenIdCallBack callback);

    /**
     * 登录信息
     */
    LoginData getLoginData();

    /**
     * 用户信息是否成功登陆
     */
    boolean isLogin();

    /**
     * 更新登录状态
     */
    void setLoginState(int state);

    /**
     * 获取登录状态
     */
    int getLoginState();

    /**
     * 登录成功
     */
    void loginSuccess(@NonNull UserInfo info);

    /**
     * 自动登录
     * @return 是否需要自动登录
     */
    boolean autoLogin();

    /**
     * Also takes an IIMService callback, whose onResult carries a success flag and a nullable
     * error message.
     */
    boolean autoLogin(IIMService.IIMCallback iimCallback);

    boolean autoLogin(Uri uri, IIMService.IIMCallback iimCallback);

    void logout();
}
