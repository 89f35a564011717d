/*
 * Loads another account's profile by sending a GetUserInfoRequest and turning its completion into
 * calls on the use case callback. The flow matches the game-list use case: cast the request,
 * register an observer, then fetch by account id. A successful PersonalInfoResponse becomes a
 * PersonalInfoValue, a failed one reports its result code, and any other response type reports -1
 * with a generic network tip.
 */
package com.bellenor.clover.individual.individual.usecase;

import com.bellenor.clover.R;
import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.individual.request.GetUserInfoRequest;
import com.bellenor.clover.individual.response.PersonalInfoResponse;
import com.bellenor.clover.service.individual.PersonalInfo;

public class PersonalInfoUseCase extends UseCase {

    @Override
    protected void executeUseCase(@NonNull RequestValue request) {
        // Passing any RequestValue other than a PersonalInfoRequest throws ClassCastException
        // here.
        fetchPersonalInfo((PersonalInfoRequest) request);
    }

    protected void fetchPersonalInfo(@NonNull final PersonalInfoRequest request) {
        // The callback is checked only when the request is sent. Without one, nothing is fetched.
        if (getCallback() != null) {
            GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest();
            getUserInfoRequest.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse response) {
                    if (response instanceof PersonalInfoResponse) {
                        if (response.isSuccessful()) {
                            // getCallback() is read again at completion rather than captured
                            // earlier, so whichever callback is set at that moment receives the
                            // result.
                            PersonalInfoUseCase.this.getCallback().onSuccess(new PersonalInfoValue(((PersonalInfoResponse) response).getPersonalInfo()));
                        } else {
                            // The result code serves as the error code and also fills the format
                            // placeholder of the message.
                            PersonalInfoUseCase.this.getCallback().onError(
                                    response.getResult(),
                                    String.format(Tools.getString(R.string.tip_bad_network_with_error_code),
                                            response.getResult())
                            );
                        }

                    } else {
                        // The instanceof test is false for null, so a null response is also
                        // reported with code -1.
                        PersonalInfoUseCase.this.getCallback().onError(-1, Tools.getString(R.string.tip_bad_network));
                    }
                }
            });
            getUserInfoRequest.fetch(request.accountId);
        }
    }

    public static final class PersonalInfoValue implements UseCase.ResponseValue {

        /**
         * Package-private, so the use case reaches it directly, while code outside this package
         * must use getInfo.
         */
        PersonalInfo info;

        PersonalInfoValue(PersonalInfo info) {
            this.info = info;
        }

        public PersonalInfo getInfo() {
            return info;
        }
    }

    public static final class PersonalInfoRequest implements UseCase.RequestValue {
        String accountId;

        public PersonalInfoRequest(String accountId) {
            this.accountId = accountId;
        }
    }
}
