/*
 * Sends a secure request for a user's profile, parsed as PersonalInfoResponse.
 */
package com.bellenor.clover.individual.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.individual.constants.RequestParam;
import com.bellenor.clover.individual.response.PersonalInfoResponse;
import com.bellenor.clover.service.login.IUserInfoService;

public class GetUserInfoRequest extends BaseRequest<PersonalInfoResponse> {
    public void fetch(String from){
        // The caller's value becomes a path segment, e.g. "abc" gives "getUserInfo/abc".
        setPath(RequestParam.PATH_INDIVIDUAL_INFO+ "/"+ from);
        setSecure(true);
        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        // Without a user-info service, the request goes out with no account or session parameters.
        if (userInfoService != null){
            addParam("accountId",userInfoService.getUserInfo().getAccountId());
            addParam("sessionId",userInfoService.getUserInfo().getSessionId());
        }
        send();
    }
}
