/*
 * Loads a list of strings from robot/list, adding accountId and sessionId only when the user-info
 * service has user info.
 */
package com.bellenor.clover.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.response.StringListResponse;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.login.IUserInfoService;

public class RobotListRequest extends BaseRequest<StringListResponse> {

    public RobotListRequest() {
    }

    public void loadRobotList() {
        setPath("robot/list");
        setSecure(true);

        // If the service or its user info is null, the request is still sent, with no parameters.
        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getUserInfo() != null) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }

        send();
    }
}
