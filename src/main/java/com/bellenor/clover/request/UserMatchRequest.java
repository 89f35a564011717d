/*
 * Starts a user match on user/match with a type and a condition string, and reads the outcome from
 * user/match/result. Both calls add accountId and sessionId only when the user-info service has
 * user info.
 */
package com.bellenor.clover.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.response.FriendListResponse;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.login.IUserInfoService;

public class UserMatchRequest extends BaseRequest<FriendListResponse> {

    public UserMatchRequest() {
    }

    public void matchUser(String type,String userMatchOnConditionVo) {
        setPath("user/match");
        setSecure(true);
        addParam("type",type);
        // The condition arrives as an already-built string and is sent unchanged under the key
        // userMatchOnConditionVo.
        addParam("userMatchOnConditionVo",userMatchOnConditionVo);

        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getUserInfo() != null) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }

        send();
    }

    /**
     * Takes no arguments and sends no type or condition; without user info, the request carries no
     * parameters.
     */
    public void matchResult() {
        setPath("user/match/result");
        setSecure(true);

        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getUserInfo() != null) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }

        send();
    }
}
