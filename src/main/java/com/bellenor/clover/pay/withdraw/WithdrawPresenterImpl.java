/*
 * Wraps the three submit values in a WithdrawRequest and runs WithdrawUseCase. Success is
 * forwarded to showSuccess and a failure's message to showError on the attached view.
 */
package com.bellenor.clover.pay.withdraw;

import android.support.annotation.Nullable;

import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.pay.withdraw.usecase.WithdrawTypesUseCase;
import com.bellenor.clover.pay.withdraw.usecase.WithdrawUseCase;

/**
 * 钻石提现
 */

class WithdrawPresenterImpl extends WithdrawContract.WithdrawPresenter {

    private WithdrawTypesUseCase typesUseCase;
    private WithdrawUseCase withdrawUseCase;

    WithdrawPresenterImpl() {
        typesUseCase = new WithdrawTypesUseCase();
        withdrawUseCase = new WithdrawUseCase();
    }

    @Override
    void submitWithdraw(double cashAmount, long diamonds, String openId) {
        withdrawUseCase.execute(new WithdrawUseCase.WithdrawRequest(cashAmount, diamonds, openId), new UseCase.UseCaseCallback<WithdrawUseCase.WithdrawResponse>() {
            @Override
            public void onSuccess(@Nullable WithdrawUseCase.WithdrawResponse response) {
                // The view is looked up when the callback fires and skipped if it is null, so a
                // result that arrives with no view attached is dropped.
                if (getView() != null) {
                    getView().showSuccess();
                }
            }

            @Override
            public void onError(int errorCode, @Nullable String errMsg) {
                if (getView() != null) {
                    getView().showError(errMsg);
                }
            }
        });
    }

}
