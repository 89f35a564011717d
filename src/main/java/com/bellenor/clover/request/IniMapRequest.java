/*
 * Loads a string map from the iniMap path, adding accountId and sessionId only when the user-info
 * service has user info.
 */
package com.bellenor.clover.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.response.StringMapResponse;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.login.IUserInfoService;

public class IniMapRequest extends BaseRequest<StringMapResponse> {

    public IniMapRequest() {
    }

    public void loadIniMap() {
        setPath("iniMap");
        setSecure(true);
        // With no service or no user info, the request is sent with no parameters at all.
        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getUserInfo() != null) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }
        send();
    }
}
