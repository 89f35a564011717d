/*
 * Presenter that runs CashChangeUseCase for a record type and forwards the outcome to the attached
 * view, dropping the outcome if no view is attached when it arrives.
 */
package com.bellenor.clover.pay.record;

import android.support.annotation.Nullable;

import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.pay.record.usecase.CashChangeUseCase;

public class RecordListPresenter extends RecordContract.RecordPresenterBase {
    /**
     * One use case is created per presenter and reused for every load.
     */
    private CashChangeUseCase useCase;

    RecordListPresenter() {
        useCase = new CashChangeUseCase();
    }

    @Override
    void loadRecords(int recordType) {
        useCase.execute(new CashChangeUseCase.CashChangeRequest(recordType), new UseCase.UseCaseCallback<CashChangeUseCase.CashChangeResult>() {
            @Override
            public void onSuccess(@Nullable CashChangeUseCase.CashChangeResult result) {
                // A null result is dropped without touching the view.
                if (getView() == null || result == null) {
                    return;
                }
                getView().showDetails(result.getDetails());
            }

            @Override
            public void onError(int code, @Nullable String msg) {
                if (getView() == null) {
                    return;
                }
                // On error the message is shown first, then null is passed to showDetails so that
                // the data layout is hidden.
                getView().showToast(msg);
                getView().showDetails(null);
            }
        });
    }
}
