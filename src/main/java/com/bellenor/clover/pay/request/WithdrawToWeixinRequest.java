/*
 * Sends a secure withdraw request with an amount, a cost and an openId, and reads the reply as a
 * plain BaseResponse.
 */
package com.bellenor.clover.pay.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.login.IUserInfoService;

public class WithdrawToWeixinRequest extends BaseRequest<BaseResponse> {
    public void withdraw(double withdrawAmount, long costAmount, String openId) {
        setPath("withdraw/weixin");
        // Concatenating a double uses Java's default text, so 10 becomes "10.0" and 0.5 becomes
        // "0.5". costAmount, being a long, has no decimal point.
        addParam("withdrawAmount", "" + withdrawAmount);
        addParam("costAmount", "" + costAmount);
        addParam("openId", openId);

        setSecure(true);

        IUserInfoService service = ModuleManager.getInstance().get(IUserInfoService.class);
        // When no IUserInfoService is registered, the request is still sent, without accountId and
        // sessionId.
        if (service != null) {
            addParam("accountId", service.getUserInfo().getAccountId());
            addParam("sessionId", service.getUserInfo().getSessionId());
        }
        send();
    }
}
