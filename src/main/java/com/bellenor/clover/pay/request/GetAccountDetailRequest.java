/*
 * Sends a secure request for wallet account detail, filtered by a numeric type and read as a
 * CashChangeListResponse.
 */
package com.bellenor.clover.pay.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.pay.response.CashChangeListResponse;
import com.bellenor.clover.service.login.IUserInfoService;

public class GetAccountDetailRequest extends BaseRequest<CashChangeListResponse> {

    public void fetchDetail(int type) {
        setPath("wallet/account/detail");
        addParam("type", "" + type);
        setSecure(true);

        IUserInfoService service = ModuleManager.getInstance().get(IUserInfoService.class);
        // If no IUserInfoService is registered, the request is still sent, just without accountId
        // and sessionId.
        if (service != null) {
            addParam("accountId", service.getUserInfo().getAccountId());
            addParam("sessionId", service.getUserInfo().getSessionId());
        }
        send();
    }
}
