/*
 * Sends a secure request for the recharge configuration, read as a RechargeConfigResponse, with no
 * parameters of its own.
 */
package com.bellenor.clover.pay.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.pay.response.RechargeConfigResponse;
import com.bellenor.clover.service.login.IUserInfoService;

public class GetRechargeConfigRequest extends BaseRequest<RechargeConfigResponse> {
    public void fetchRechargeConfig() {
        setPath("wallet/recharge/config");
        setSecure(true);

        IUserInfoService service = ModuleManager.getInstance().get(IUserInfoService.class);
        // If no IUserInfoService is registered, send still runs, but without accountId and
        // sessionId.
        if (service != null) {
            addParam("accountId", service.getUserInfo().getAccountId());
            addParam("sessionId", service.getUserInfo().getSessionId());
        }
        send();
    }
}
