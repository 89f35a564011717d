/*
 * Sends a secure request for the withdraw configuration of one numeric type, read as a
 * WithdrawConfigResponse.
 */
package com.bellenor.clover.pay.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.pay.response.WithdrawConfigResponse;
import com.bellenor.clover.service.login.IUserInfoService;

/**
 * 获取提现配置
 */
public class GetWithdrawConfigRequest extends BaseRequest<WithdrawConfigResponse> {

    public void fetchWithdrawConfig(int type) {
        setPath("withdraw/config");
        // The int becomes its decimal string, so type 1 is sent as "1".
        addParam("type", "" + type);
        setSecure(true);

        IUserInfoService service = ModuleManager.getInstance().get(IUserInfoService.class);
        // Without a registered IUserInfoService, the request goes out lacking accountId and
        // sessionId.
        if (service != null) {
            addParam("accountId", service.getUserInfo().getAccountId());
            addParam("sessionId", service.getUserInfo().getSessionId());
        }
        send();
    }

}
