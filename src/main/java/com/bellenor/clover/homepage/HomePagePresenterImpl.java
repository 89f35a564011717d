/*
 * Carries out the home screen's three requests through use cases and passes each result to the
 * attached view. A user list goes to showUsers, and null goes there on error. Personal info goes
 * to showPersonalInfo, and a network toast is shown on error. A login award is shown unless the
 * response marks it done; in that case a per-account preference flag is set so later checks skip
 * the request. Every callback checks getView() first, so answers that arrive after the view is
 * gone are dropped.
 */
package com.bellenor.clover.homepage;

import android.support.annotation.Nullable;

import com.zenlenix.utils.PreferenceAgent;
import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.homepage.usecase.GameUserListUseCase;
import com.bellenor.clover.homepage.usecase.LoginAwardUseCase;
import com.bellenor.clover.personalinfo.PersonalInfoUseCase;
import com.bellenor.clover.service.login.IUserInfoService;

public class HomePagePresenterImpl extends HomePageContract.HomePagePresenter {

    private GameUserListUseCase recommendUseCase = new GameUserListUseCase();
    private PersonalInfoUseCase matchRepository = new PersonalInfoUseCase();
    private LoginAwardUseCase loginAwardUseCase = new LoginAwardUseCase();

    HomePagePresenterImpl() {
    }

    @Override
    void loadRecommendUsers(int count) {
        recommendUseCase.execute(new GameUserListUseCase.GameUserListParams(count), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(@Nullable Object responseValue) {
                handleUsers((GameUserListUseCase.GameUserListResponseValue) responseValue);
            }

            // A null response is ignored, and the list is passed on as received.
            public void handleUsers(@Nullable GameUserListUseCase.GameUserListResponseValue responseValue) {
                if (getView() == null || responseValue == null) {
                    return;
                }
                getView().showUsers(responseValue.getGameUsers());
            }

            @Override
            public void onError(int errorCode, @Nullable String errorMsg) {
                if (getView() == null) {
                    return;
                }
                // Null tells the fragment to keep the list it already has.
                getView().showUsers(null);
            }
        });
    }

    @Override
    void requestMatch(String accountId) {
        matchRepository.execute(new PersonalInfoUseCase.PersonalInfoRequestValue(accountId), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(@Nullable Object responseValue) {
                handlePersonalInfo((PersonalInfoUseCase.PersonalInfoResponseValue) responseValue);
            }

            public void handlePersonalInfo(@Nullable PersonalInfoUseCase.PersonalInfoResponseValue responseValue) {
                if (getView() == null || responseValue == null) {
                    return;
                }
                getView().showPersonalInfo(responseValue.getPersonalInfo());
            }

            @Override
            public void onError(int errorCode, @Nullable String errorMsg) {
                if (getView() == null) {
                    return;
                }
                getView().showToast(Tools.getString(R.string.tip_bad_network));
            }
        });
    }

    @Override
    void checkLoginAward() {
        if(getView() == null){
            return;
        }
        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        String accountId = "";
        if (userInfoService != null) {
            if (Tools.notEmpty(userInfoService.getUserInfo().getAccountId())) {
                accountId = userInfoService.getUserInfo().getAccountId();
            }
        }
        boolean isChecked = false;
        // The request is made when the flag is missing or false, and skipped once it has been
        // stored as true.
        if (PreferenceAgent.getInstance().contains(accountId + "loginAwardIsDone")) {
            isChecked = !PreferenceAgent.getInstance().get(accountId + "loginAwardIsDone", false) ;
        } else {
            isChecked = true;
        }
        if (isChecked) {
            // A final copy, so the callback writes the flag under the same key that was checked.
            final String accountKey = accountId;
            loginAwardUseCase.execute(null, new UseCase.UseCaseCallback() {
                @Override
                public void onSuccess(@Nullable Object responseValue) {
                    handleAward((LoginAwardUseCase.LoginAwardResponseValue) responseValue);
                }

                @Override
                public void onError(int errorCode, @Nullable String errorMsg) {

                }

                public void handleAward(@Nullable LoginAwardUseCase.LoginAwardResponseValue response) {
                    if (getView() == null || response == null || response.getAwardInfo() == null) {
                        return;
                    }
                    // Only a completed award sets the flag; an open one opens the award screen and
                    // leaves the flag unset.
                    if (response.getAwardInfo().isDone()) {
                        PreferenceAgent.getInstance().put(accountKey + "loginAwardIsDone", true);
                    } else {
                        getView().showLoginAward(response.getAwardInfo());
                    }
                }
            });
        }
    }

}
