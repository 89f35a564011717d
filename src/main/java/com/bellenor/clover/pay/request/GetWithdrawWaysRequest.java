/*
 * Sends a secure request for the available withdraw ways, read as a WithdrawTypeListResponse, with
 * no parameters of its own.
 */
package com.bellenor.clover.pay.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.pay.response.WithdrawTypeListResponse;
import com.bellenor.clover.service.login.IUserInfoService;

public class GetWithdrawWaysRequest extends BaseRequest<WithdrawTypeListResponse> {
    public void fetchWithdrawWays() {
        setPath("withdraw/config/ways");
        setSecure(true);

        IUserInfoService service = ModuleManager.getInstance().get(IUserInfoService.class);
        // If no IUserInfoService is found, send still runs, but without accountId and sessionId.
        if (service != null) {
            addParam("accountId", service.getUserInfo().getAccountId());
            addParam("sessionId", service.getUserInfo().getSessionId());
        }
        send();
    }
}
