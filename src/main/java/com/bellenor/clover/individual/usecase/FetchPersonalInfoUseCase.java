/*
 * Fetches the user's personal info. executeUseCase casts the request value and executeFetch builds
 * a UserInfoRequest whose observer maps the reply onto the use case callback. A successful
 * PersonalInfoResponse becomes a FetchPersonalInfoResponse. An unsuccessful one becomes an error
 * carrying its result code and a formatted message, and any other reply becomes error -1.
 */
package com.bellenor.clover.individual.usecase;

import com.bellenor.clover.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.individual.request.UserInfoRequest;
import com.bellenor.clover.individual.response.PersonalInfoResponse;
import com.bellenor.clover.service.individual.PersonalInfo;

public class FetchPersonalInfoUseCase extends UseCase {
    @Override
    protected void executeUseCase(@NonNull RequestValue requestValues) {
        // Any RequestValue of another type fails this cast with ClassCastException.
        FetchPersonalInfoRequest request = (FetchPersonalInfoRequest)requestValues;
        executeFetch(request);
    }

    protected void executeFetch(@NonNull FetchPersonalInfoRequest request) {
        // Without a callback no request is sent at all.
        if (getCallback() != null) {
            UserInfoRequest userInfoRequest = new UserInfoRequest();
            userInfoRequest.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse response) {
                    if (response instanceof PersonalInfoResponse) {
                        if (response.isSuccessful()) {
                            // getCallback() is read again when the reply arrives instead of being
                            // captured before the request.
                            getCallback().onSuccess(
                                    new FetchPersonalInfoResponse(((PersonalInfoResponse)response).getPersonalInfo()));
                        } else {
                            // The result code is both the error code and the format argument of
                            // the network-error string.
                            getCallback().onError(response.getResult(),
                                String.format(Tools.getString(R.string.tip_bad_network_with_error_code),response.getResult()));
                        }
                    } else {
                        // instanceof is false for null too, so a null reply also ends here with
                        // code -1.
                        getCallback().onError(-1, Tools.getString(R.string.tip_bad_network));
                    }
                }
            });
            userInfoRequest.fetch(request.accountId, request.sessionId);
        }
    }

    /**
     * The no-argument constructor leaves both ids null and passes them to fetch as they are.
     */
    public static final class FetchPersonalInfoRequest implements RequestValue {
        String accountId;
        String sessionId;

        public FetchPersonalInfoRequest() {
        }

        public FetchPersonalInfoRequest(@Nullable String accountId, @Nullable String sessionId) {
            this.accountId = accountId;
            this.sessionId = sessionId;
        }
    }

    /**
     * The constructor is package-private, so only this use case creates responses; callers read
     * them through getInfo.
     */
    public static final class FetchPersonalInfoResponse implements ResponseValue {
        PersonalInfo info;

        FetchPersonalInfoResponse(PersonalInfo info) {
            this.info = info;
        }

        public PersonalInfo getInfo() {
            return info;
        }
    }

}
