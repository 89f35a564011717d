/*
 * Places a recharge order on the server and hands the returned payment parameters to the use-case
 * callback. executeUseCase builds a RechargeRequest, attaches an observer and then sends the four
 * order fields carried by PayOrderRequest. The observer turns each reply into one onSuccess or
 * onError call, and a successful reply's pay parameters are wrapped in a PayOrderResult.
 */
package com.bellenor.clover.pay.recharge.usecase;

import com.bellenor.clover.R;
import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.torletor.pay.PayParamsBean;
import com.torletor.pay.WeiXinPayParamsBean;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.pay.request.RechargeRequest;
import com.bellenor.clover.pay.response.WeiXinPayResponse;

public class PayOrderUseCase extends UseCase<PayOrderUseCase.PayOrderRequest, PayOrderUseCase.PayOrderResult> {
    @Override
    protected void executeUseCase(@NonNull PayOrderRequest payOrderRequest) {
        // With no callback there is nobody to receive the outcome, so no order request is sent at
        // all.
        if (getCallback() == null) {
            return;
        }
        RechargeRequest request = new RechargeRequest();
        // The observer is attached before recharge() is called so that the reply has a listener to
        // reach.
        request.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                // A null reply or a reply of any other type fails the instanceof test and is
                // reported as code -1 with the generic network tip.
                if (!(response instanceof WeiXinPayResponse)) {
                    getCallback().onError(-1, Tools.getString(R.string.tip_bad_network));
                    return;
                }
                if (response.isSuccessful()) {
                    getCallback().onSuccess(new PayOrderResult(((WeiXinPayResponse) response).getPayParams()));
                } else {
                    // The server's result code is passed both as the error code and into the
                    // formatted message, so a result of 5 gives code 5 and a message built from 5.
                    getCallback().onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                }
            }
        });
        request.recharge(payOrderRequest.payType, payOrderRequest.amount, payOrderRequest.channel, payOrderRequest.quantity);
    }

    public static final class PayOrderRequest implements RequestValue {
        private int amount;
        private int payType;
        private int channel;
        private int quantity;

        public PayOrderRequest(int type, int amount, int payChannel, int quantity) {
            this.amount = amount;
            this.payType = type;
            this.channel = payChannel;
            this.quantity = quantity;
        }
    }

    public static final class PayOrderResult implements ResponseValue {
        private PayParamsBean payParams;

        /**
         * Only this use case builds results; the stored bean is handed out through its
         * PayParamsBean type.
         */
        PayOrderResult(WeiXinPayParamsBean payParams) {
            this.payParams = payParams;
        }

        public PayParamsBean getPayParams() {
            return payParams;
        }
    }
}
