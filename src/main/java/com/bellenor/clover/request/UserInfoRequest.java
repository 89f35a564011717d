/*
 * Fetches one user's personal info from getUserInfo/ followed by the given uid.
 */
package com.bellenor.clover.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.response.PersonalInfoResponse;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.login.IUserInfoService;

public class UserInfoRequest extends BaseRequest<PersonalInfoResponse> {

    public UserInfoRequest() {
    }

    public void fetchUserInfo(String uid) {
        // The uid is appended to the path as it is, so a null uid yields "getUserInfo/null", and
        // no escaping happens here.
        setPath("getUserInfo/" + uid);
        setSecure(true);

        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getUserInfo() != null) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }

        send();
    }

}
