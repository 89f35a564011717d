/*
 * Reads and writes the stored user identity through the same preference keys LoginServiceImpl
 * uses, login_accountId and login_sessionId.
 */
package com.bellenor.clover.login.impl;

import com.zenlenix.utils.PreferenceAgent;
import com.zenlenix.utils.Tools;
import com.bellenor.clover.service.login.IUserInfoService;
import com.bellenor.clover.service.login.UserInfo;

public class UserInfoServiceImpl implements IUserInfoService {

    @Override
    public UserInfo getUserInfo() {
        String accountId = PreferenceAgent.getInstance().get("login_accountId", String.class);
        String sessionId = PreferenceAgent.getInstance().get("login_sessionId", String.class);
        return new UserInfo(accountId, sessionId);
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        // Empty fields are skipped, so a partial UserInfo keeps the old stored value. userName is
        // saved under the session-id key, and getUserInfo returns it as the second value.
        if (Tools.notEmpty(userInfo.getUserId())) {
            PreferenceAgent.getInstance().put("login_accountId", userInfo.getUserId());
        }

        if (Tools.notEmpty(userInfo.getUserName())) {
            PreferenceAgent.getInstance().put("login_sessionId", userInfo.getUserName());
        }
    }
}
