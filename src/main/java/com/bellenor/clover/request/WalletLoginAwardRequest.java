/*
 * Claims a login award through wallet/login/award, with LoginAwardResponse as the response type.
 */
package com.bellenor.clover.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.response.LoginAwardResponse;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.login.IUserInfoService;

public class WalletLoginAwardRequest extends BaseRequest<LoginAwardResponse> {


    public void claimLoginAward() {
        setPath("wallet/login/award");
        setSecure(true);
        // accountId and sessionId are the only parameters and are added only when user info
        // exists; otherwise the request is sent empty.
        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if(userInfoService != null && userInfoService.getUserInfo() != null) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }
        send();
    }
}
