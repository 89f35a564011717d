/*
 * Presenter for the mine screen that loads the current user's profile through
 * FetchPersonalInfoUseCase and hands it to the view, showing a network toast on failure. Unlike
 * the individual presenter, loadData starts the request without first checking for a view.
 * Instead, each callback checks for the view before using it.
 */
package com.bellenor.clover.individual.mine;

import com.bellenor.clover.R;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.individual.usecase.FetchPersonalInfoUseCase;

class MinePresenterImpl extends MineContract.MinePresenter{

    private FetchPersonalInfoUseCase profileUseCase = new FetchPersonalInfoUseCase();

    @Override
    void loadData() {
        profileUseCase.execute(new FetchPersonalInfoUseCase.FetchPersonalInfoRequest(), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(@Nullable Object response) {
                // A null response passes the cast and is ignored by handleResponse, leaving the
                // screen as it was.
                FetchPersonalInfoUseCase.FetchPersonalInfoResponse value = (FetchPersonalInfoUseCase.FetchPersonalInfoResponse) response;
                handleResponse(value);
            }

            public void handleResponse(@Nullable FetchPersonalInfoUseCase.FetchPersonalInfoResponse value) {
                if(getView() != null && value != null) {
                    getView().showPersonalInfo(value.getInfo());
                }
            }

            @Override
            public void onError(int errorCode, @Nullable String errMsg) {
                if(getView() != null) {
                    getView().showToast(Tools.getString(R.string.tip_bad_network));
                }
            }
        });
    }
}
