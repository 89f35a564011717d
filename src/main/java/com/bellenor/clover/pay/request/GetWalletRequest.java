/*
 * Sends a secure request for the user's wallet detail, read as a CashDetailResponse, carrying only
 * the account and session ids.
 */
package com.bellenor.clover.pay.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.pay.response.CashDetailResponse;
import com.bellenor.clover.service.login.IUserInfoService;

public class GetWalletRequest extends BaseRequest<CashDetailResponse> {


    public void fetchWallet() {
        setPath("wallet/detail");
        setSecure(true);

        IUserInfoService service = ModuleManager.getInstance().get(IUserInfoService.class);
        // When the service lookup returns null, the request is still sent, with neither id
        // attached.
        if (service != null) {
            addParam("accountId", service.getUserInfo().getAccountId());
            addParam("sessionId", service.getUserInfo().getSessionId());
        }
        send();
    }
}
