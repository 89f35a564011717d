/*
 * Sends a withdrawal to WeChat. executeUseCase attaches an observer to a WithdrawToWeixinRequest,
 * then calls withdraw with the request's cash amount, diamond count and openId. A null response
 * reports -1 with a generic network message, and a failed response reports its result code, which
 * also appears in the message. A successful response reports an empty WithdrawResponse.
 */
package com.bellenor.clover.pay.withdraw.usecase;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.pay.request.WithdrawToWeixinRequest;

/**
 * 钻石提现
 */

public class WithdrawUseCase extends UseCase<WithdrawUseCase.WithdrawRequest, WithdrawUseCase.WithdrawResponse> {

    /**
     * Fields are private with no setters, so values are fixed at construction; the enclosing use
     * case reads them directly.
     */
    public static final class WithdrawRequest implements UseCase.RequestValue {
        private double cashAmount;
        private long diamonds;
        private String openId;

        public WithdrawRequest(double cashAmount, long diamonds, String openId) {
            this.cashAmount = cashAmount;
            this.diamonds = diamonds;
            this.openId = openId;
        }
    }

    /**
     * Carries no data; reaching onSuccess is the whole result.
     */
    public static final class WithdrawResponse implements UseCase.ResponseValue {

    }

    @Override
    protected void executeUseCase(@NonNull WithdrawUseCase.WithdrawRequest requestValues) {
        WithdrawToWeixinRequest withdrawRequest = new WithdrawToWeixinRequest();
        withdrawRequest.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        getCallback().onSuccess(new WithdrawResponse());
                    } else {
                        getCallback().onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                    }
                } else {
                    getCallback().onError(-1, Tools.getString(R.string.tip_bad_network));
                }
            }
        });
        withdrawRequest.withdraw(requestValues.cashAmount, requestValues.diamonds, requestValues.openId);
    }
}
