/*
 * Implements the shared pay service's wallet detail lookup on top of CashDetailUseCase. Each
 * outcome ends in one onResponse call on the listener: the CashDetail on success, null when the
 * success value is missing, and null after a toast on error. Callers therefore cannot tell a
 * failure from an empty answer by the value alone.
 */
package com.bellenor.clover.pay.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.widget.CustomToast;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.pay.usecase.CashDetailUseCase;
import com.bellenor.clover.service.pay.IPayService;

/**
 * 支付接口实现类
 */

public class PayServiceImpl implements IPayService {

    /**
     * One use case instance serves every call to requestCashDetail.
     */
    CashDetailUseCase useCase = new CashDetailUseCase();

    @Override
    public void requestCashDetail(@NonNull final CashDetailListener listener) {
        useCase.execute(new CashDetailUseCase.CashDetailRequestValue(), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(@Nullable Object response) {
                handleResponse((CashDetailUseCase.CashDetailResponseValue) response);
            }

            public void handleResponse(@Nullable final CashDetailUseCase.CashDetailResponseValue response) {
                // A null response and a response with a null detail both give the listener null.
                if (response == null) {
                    listener.onResponse(null);
                } else {
                    listener.onResponse(response.getDetail());
                }
            }

            @Override
            public void onError(int errorCode, @Nullable String errorMessage) {
                // On failure the listener gets null, as for an empty answer, after the toast.
                CustomToast.show(errorMessage);
                listener.onResponse(null);
            }
        });
    }
}
