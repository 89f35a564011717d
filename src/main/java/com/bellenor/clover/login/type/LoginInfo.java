/*
 * Pairs a signed-in UserInfo session with an auto-login flag; both are set only in the constructor
 * and there are no setters.
 */
package com.bellenor.clover.login.type;

import com.bellenor.clover.service.login.UserInfo;

/**
 * 登录信息
 */
public class LoginInfo {

    private UserInfo session;
    private boolean autoLogin;

    public LoginInfo(UserInfo session, boolean autoLogin) {
        this.session = session;
        this.autoLogin = autoLogin;
    }

    public UserInfo getSession() {
        return session;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

}
