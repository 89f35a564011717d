/*
 * Decides whether the user must still complete their personal info by fetching it with
 * FetchPersonalInfoUseCase and mapping the outcome onto the caller's callback. The answer arrives
 * only through INeedPerfectCallback, and the boolean return is false on every path.
 */
package com.bellenor.clover.individual.service;

import com.bellenor.clover.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.individual.usecase.FetchPersonalInfoUseCase;
import com.bellenor.clover.service.individual.IIndividualService;

public class IndividualServiceImpl implements IIndividualService {
    @Override
    public boolean needPerfectPersonalInfo(@Nullable final INeedPerfectCallback callback, @NonNull String uid, @NonNull String ticket) {
        // With no callback, nothing is fetched.
        if (callback != null) {
            FetchPersonalInfoUseCase fetchPersonalInfoUseCase = new FetchPersonalInfoUseCase();
            fetchPersonalInfoUseCase.execute(new FetchPersonalInfoUseCase.FetchPersonalInfoRequest(uid, ticket), new UseCase.UseCaseCallback() {
                @Override
                public void onSuccess(@Nullable Object responseValue) {
                    handleResponse((FetchPersonalInfoUseCase.FetchPersonalInfoResponse) responseValue);
                }

                public void handleResponse(@Nullable FetchPersonalInfoUseCase.FetchPersonalInfoResponse responseValue) {
                    if (responseValue == null){
                        // A null success value is treated like a network failure, with the first
                        // argument false.
                        callback.onResult(false, Tools.getString(R.string.tip_bad_network), false);
                    }else {
                        // Missing info or a modify flag of "0" both mean the profile still needs
                        // completing, so the third argument is true; any other flag gives false.
                        if (responseValue.getInfo() == null || Tools.equals(responseValue.getInfo().getModify(), "0")) {
                            callback.onResult(true, null, true);
                        } else {
                            callback.onResult(true, null, false);
                        }
                    }
                }

                @Override
                public void onError(int errorCode, @Nullable String errorTip) {
                    // Errors pass the use case's tip straight through, and the error code is
                    // dropped.
                    callback.onResult(false, errorTip, false);
                }
            });
        }

        return false;
    }
}
