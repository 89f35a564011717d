/*
 * Sends edited personal info to the server. executeUseCase casts the request and executeUpdate
 * registers an observer before calling update with the info and the ids. A successful
 * PersonalInfoResponse yields an UpdatePersonalInfoResponse holding the returned info. An
 * unsuccessful one yields its result code with a formatted network message, and any other or null
 * reply yields error -1. No request is sent when no callback is set.
 */
package com.bellenor.clover.individual.usecase;

import com.bellenor.clover.R;
import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.individual.request.UserInfoRequest;
import com.bellenor.clover.individual.response.PersonalInfoResponse;
import com.bellenor.clover.service.individual.PersonalInfo;

public class UpdatePersonalInfoUseCase extends UseCase {
    @Override
    protected void executeUseCase(@NonNull RequestValue requestValues) {
        // Passing another RequestValue type fails here with ClassCastException.
        UpdatePersonalInfoRequest request = (UpdatePersonalInfoRequest)requestValues;
        executeUpdate(request);
    }

    protected void executeUpdate(@NonNull UpdatePersonalInfoRequest request) {
        // Captured once, so the observer reports to the callback that was set when the request
        // started.
        final UseCaseCallback callback = getCallback();
        if (callback != null) {
            UserInfoRequest userInfoRequest = new UserInfoRequest();
            userInfoRequest.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse response) {
                    if (response instanceof PersonalInfoResponse) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(
                                    new UpdatePersonalInfoResponse(((PersonalInfoResponse)response).getPersonalInfo()));
                        } else {
                            // The result code serves both as the error code and as the format
                            // argument. The presenter checks it against -409 to choose its dialog.
                            callback.onError(response.getResult(),
                                    String.format(Tools.getString(R.string.tip_bad_network_with_error_code),
                                    response.getResult()));
                        }
                    } else {
                        callback.onError(-1, Tools.getString(R.string.tip_bad_network));
                    }
                }
            });
            userInfoRequest.update(request.info, request.accountId, request.sessionId);
        }
    }

    public static final class UpdatePersonalInfoRequest implements RequestValue {
        PersonalInfo info;
        String accountId;
        String sessionId;

        /**
         * Leaves accountId and sessionId null, and update receives them as null.
         */
        public UpdatePersonalInfoRequest(PersonalInfo info) {
            this.info = info;
        }

        /**
         * The presenter uses this constructor and passes the ids that loadArguments stored.
         */
        public UpdatePersonalInfoRequest(PersonalInfo info, @NonNull String accountId, @NonNull String sessionId) {
            this.info = info;
            this.accountId = accountId;
            this.sessionId = sessionId;
        }
    }

    public static final class UpdatePersonalInfoResponse implements ResponseValue {
        PersonalInfo info;

        UpdatePersonalInfoResponse(PersonalInfo info) {
            this.info = info;
        }

        public PersonalInfo getInfo() {
            return info;
        }
    }
}
