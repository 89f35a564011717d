/*
 * Asks user/random for a number of random users, with the user's account and session when they are
 * known.
 */
package com.bellenor.clover.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.response.GameUserListResponse;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.login.IUserInfoService;

public class RandomUserRequest extends BaseRequest<GameUserListResponse> {

    public RandomUserRequest() {
    }

    public void randomUsers(int size) {
        setPath("user/random");
        setSecure(true);
        // The count is sent under the key number as a decimal string, so size 10 goes out as "10";
        // zero or negative sizes pass through unchanged.
        addParam("number",String.valueOf(size));

        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getUserInfo() != null) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }

        send();
    }
}
