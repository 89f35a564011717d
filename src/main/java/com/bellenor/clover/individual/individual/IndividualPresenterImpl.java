/*
 * Presenter for the individual screen that runs three use cases: one loads the signed-in user's
 * own profile, one loads another account's profile by id, and one loads the game list for an
 * account. Each load method starts work only while a view is attached. Each callback checks for
 * the view again before touching it, because the view may have been detached by the time the
 * callback runs. Success passes the typed result to the view, and failure shows a toast. The three
 * use-case objects are created once with the presenter and reused on every call.
 */
package com.bellenor.clover.individual.individual;

import com.bellenor.clover.R;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.individual.individual.usecase.GameListUseCase;
import com.bellenor.clover.individual.individual.usecase.PersonalInfoUseCase;
import com.bellenor.clover.individual.usecase.FetchPersonalInfoUseCase;

public class IndividualPresenterImpl extends IndividualContract.Presenter{

    private FetchPersonalInfoUseCase profileUseCase = new FetchPersonalInfoUseCase();

    private PersonalInfoUseCase personalInfoUseCase = new PersonalInfoUseCase();

    private GameListUseCase gameListUseCase = new GameListUseCase();

    IndividualPresenterImpl() {
    }

    /**
     * 获取自己的信息
     */
    @Override
    void loadSelfInfo() {
        if (getView() != null) {
            // No account id goes into this request, unlike loadPersonalInfo, so the use case alone
            // decides whose profile comes back.
            profileUseCase.execute(new FetchPersonalInfoUseCase.FetchPersonalInfoRequest(), new UseCase.UseCaseCallback() {
                @Override
                public void onSuccess(@Nullable Object response) {
                    // The cast assumes the use case delivers a FetchPersonalInfoResponse, and any
                    // other type throws ClassCastException. A null response passes the cast and is
                    // dropped in handleResponse.
                    FetchPersonalInfoUseCase.FetchPersonalInfoResponse value = (FetchPersonalInfoUseCase.FetchPersonalInfoResponse) response;
                    handleResponse(value);
                }

                // A plain helper of the anonymous callback, not part of UseCaseCallback, so the
                // typed value can be null-checked in one place.
                public void handleResponse(@Nullable FetchPersonalInfoUseCase.FetchPersonalInfoResponse value) {
                    if(getView() != null && value != null) {
                        getView().showPersonalInfo(value.getInfo());
                    }
                }

                @Override
                public void onError(int errorCode, @Nullable String errMsg) {
                    if(getView() != null) {
                        // The error code and message are ignored, so every failure shows the same
                        // generic network tip.
                        getView().showToast(Tools.getString(R.string.tip_bad_network));
                    }
                }
            });
        }
    }

    @Override
    void loadGameList(String accountId) {
        if (getView() != null) {
            gameListUseCase.execute(new GameListUseCase.GameListRequest(accountId), new UseCase.UseCaseCallback() {
                @Override
                public void onSuccess(@Nullable Object response) {
                    GameListUseCase.GameListValue value = (GameListUseCase.GameListValue) response;
                    handleResponse(value);
                }

                public void handleResponse(@Nullable GameListUseCase.GameListValue value) {
                    if (getView() != null && value != null) {
                        getView().showGames(value.getGames());
                    }
                }

                @Override
                public void onError(int errorCode, @Nullable String errMsg) {
                    if (getView() != null) {
                        // Unlike the two profile loaders, this shows the use case's own message,
                        // which for a server-side failure includes the server's result code.
                        getView().showToast(errMsg);
                    }
                }
            });
        }
    }

    /**
     * 获取他人的信息
     * @param accountId 他人的accountId
     */
    @Override
    void loadPersonalInfo(String accountId) {
        if(getView() != null) {
            // The account id is passed through unchanged. A null id is not rejected here.
            personalInfoUseCase.execute(new PersonalInfoUseCase.PersonalInfoRequest(accountId), new UseCase.UseCaseCallback() {
                @Override
                public void onSuccess(@Nullable Object response) {
                    PersonalInfoUseCase.PersonalInfoValue value = (PersonalInfoUseCase.PersonalInfoValue) response;
                    handleResponse(value);
                }

                public void handleResponse(@Nullable PersonalInfoUseCase.PersonalInfoValue value) {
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
}
