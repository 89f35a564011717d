/*
 * Sends a secure recharge request with a type, an amount, a gold amount and a gift gold amount,
 * and reads the reply as a WeiXinPayResponse.
 */
package com.bellenor.clover.pay.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.pay.response.WeiXinPayResponse;
import com.bellenor.clover.service.login.IUserInfoService;

public class RechargeRequest extends BaseRequest<WeiXinPayResponse> {

    public void recharge(int type, int amount, int goldAmount, int goldGiftAmount) {
        setPath("wallet/recharge");
        addParam("type", "" + type);
        // Each int is sent as its decimal string. For example, an amount of 600 goes out as "600"
        // and a goldGiftAmount of 0 as "0".
        addParam("amount", "" + amount);
        addParam("goldAmount", "" + goldAmount);
        addParam("goldGiftAmount", "" + goldGiftAmount);
        setSecure(true);

        IUserInfoService service = ModuleManager.getInstance().get(IUserInfoService.class);
        // The account and session ids are added only when the service is registered, and send runs
        // either way.
        if (service != null) {
            addParam("accountId", service.getUserInfo().getAccountId());
            addParam("sessionId", service.getUserInfo().getSessionId());
        }
        send();
    }
}
