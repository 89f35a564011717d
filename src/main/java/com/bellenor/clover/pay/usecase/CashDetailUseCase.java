/*
 * Fetches the wallet detail and turns the reply into a callback outcome. executeUseCase sets an
 * observer on a GetWalletRequest and only then calls fetchWallet. The observer passes a
 * CashDetailResponseValue to onSuccess only for a successful CashDetailResponse, and otherwise
 * calls onError with a network message. The request value carries no fields.
 */
package com.bellenor.clover.pay.usecase;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.pay.request.GetWalletRequest;
import com.bellenor.clover.pay.response.CashDetailResponse;
import com.bellenor.clover.service.pay.CashDetail;

/**
 * 账户信息
 */

public class CashDetailUseCase extends UseCase<CashDetailUseCase.CashDetailRequestValue,
        CashDetailUseCase.CashDetailResponseValue> {

    @Override
    protected void executeUseCase(@NonNull CashDetailRequestValue requestValue) {
        GetWalletRequest request = new GetWalletRequest();
        request.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                // Any other reply type, null included, goes to the -1 branch with the generic
                // network tip.
                if (response instanceof CashDetailResponse) {
                    if (response.isSuccessful()) {
                        // A successful reply without "data" still succeeds, carrying a null
                        // detail.
                        CashDetailResponseValue responseValue = new CashDetailResponseValue(((CashDetailResponse) response).getDetail());
                        getCallback().onSuccess(responseValue);
                    } else {
                        // The server's result code is both the error code and part of the
                        // formatted message.
                        getCallback().onError(response.getResult(),
                                String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                    }
                } else {
                    getCallback().onError(-1,
                            Tools.getString(R.string.tip_bad_network));
                }
            }
        });
        request.fetchWallet();
    }

    public static final class CashDetailRequestValue implements RequestValue{
    }

    public static final class CashDetailResponseValue implements ResponseValue{

        /**
         * Package-private; set only by the constructor.
         */
        CashDetail detail;

        CashDetailResponseValue(CashDetail detail) {
            this.detail = detail;
        }

        public CashDetail getDetail() {
            return detail;
        }
    }
}
