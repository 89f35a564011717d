/*
 * Runs the two diamond screen requests and routes each result to the attached view. loadBalance
 * uses the wallet detail use case and passes the diamond count on; exchangeDiamond uses the
 * withdraw config use case and passes the config on. Each callback checks getView() first, so a
 * result arriving after the view is gone is dropped, and an error goes to showMessage with the
 * error text it received.
 */
package com.bellenor.clover.pay.diamond;

import android.support.annotation.Nullable;

import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.pay.diamond.withdraw.WithdrawConfigUseCase;
import com.bellenor.clover.pay.usecase.CashDetailUseCase;

class DiamondPresenter extends DiamondContract.AbstractDiamondPresenter {

    /**
     * Both use cases are created once per presenter and reused on every refresh.
     */
    private CashDetailUseCase cashDetailUseCase = new CashDetailUseCase();
    private WithdrawConfigUseCase exchangeUseCase = new WithdrawConfigUseCase();

    @Override
    void loadBalance() {
        cashDetailUseCase.execute(new CashDetailUseCase.CashDetailRequestValue(), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(@Nullable Object response) {
                handleResponse((CashDetailUseCase.CashDetailResponseValue) response);
            }

            public void handleResponse(@Nullable final CashDetailUseCase.CashDetailResponseValue response) {
                // A missing response or detail leaves the shown diamond count unchanged.
                if (getView() != null && response != null && response.getDetail() != null) {
                    getView().showDiamondNum(response.getDetail().getDiamond());
                }
            }

            @Override
            public void onError(int errorCode, @Nullable String errorMessage) {
                if (getView() != null) {
                    getView().showMessage(errorMessage);
                }
            }
        });
    }

    @Override
    void exchangeDiamond(int diamondAmount) {
        // The amount is only wrapped into the request; the activity passes 0 when it refreshes the
        // config.
        exchangeUseCase.execute(new WithdrawConfigUseCase.WithdrawRequest(diamondAmount), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(@Nullable Object response) {
                handleExchange((WithdrawConfigUseCase.WithdrawResult) response);
            }

            public void handleExchange(@Nullable final WithdrawConfigUseCase.WithdrawResult result) {
                // A non-null result whose config is null still reaches the view, which then keeps
                // its previous rate, limits and flag.
                if (getView() != null && result != null) {
                    getView().showWithdrawConfig(result.getConfig());
                }
            }

            @Override
            public void onError(int errorCode, @Nullable String errorMessage) {
                if (getView() != null) {
                    getView().showMessage(errorMessage);
                }
            }
        });
    }
}
