/*
 * Fetches one user's personal info over HTTP and reports it to the use case callback, either as
 * success or as an error with a message ready to show. executeUseCase builds a UserInfoRequest,
 * attaches an observer and then starts the fetch with the request value's user id. On completion,
 * the observer turns the response into one callback call.
 */
package com.bellenor.clover.personalinfo;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.request.UserInfoRequest;
import com.bellenor.clover.response.PersonalInfoResponse;
import com.bellenor.clover.service.individual.PersonalInfo;

public class PersonalInfoUseCase extends UseCase<PersonalInfoUseCase.PersonalInfoRequestValue, PersonalInfoUseCase.PersonalInfoResponseValue> {

    @Override
    protected void executeUseCase(@NonNull PersonalInfoRequestValue requestValue) {
        // With no callback set, no request is made at all.
        if (getCallback() != null) {
            UserInfoRequest userInfoRequest = new UserInfoRequest();
            userInfoRequest.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse baseResponse) {
                    // A response of any other type, null included, is reported as error code -1
                    // with the generic bad-network tip.
                    if (baseResponse instanceof PersonalInfoResponse) {
                        if (baseResponse.isSuccessful()) {
                            getCallback().onSuccess(new PersonalInfoResponseValue(((PersonalInfoResponse) baseResponse).getPersonalInfo()));
                        } else {
                            // The server's result code serves both as the error code and as the
                            // value formatted into the tip text.
                            getCallback().onError(baseResponse.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), baseResponse.getResult()));
                        }
                    } else {
                        getCallback().onError(-1, Tools.getString(R.string.tip_bad_network));
                    }
                }
            });
            // The user id is passed on as given; it is not checked for null or empty here.
            userInfoRequest.fetchUserInfo(requestValue.userId);
        }
    }

    public static final class PersonalInfoRequestValue implements UseCase.RequestValue {
        String userId;

        public PersonalInfoRequestValue(String userId) {
            this.userId = userId;
        }
    }

    public static final class PersonalInfoResponseValue implements UseCase.ResponseValue {
        PersonalInfo personalInfo;

        PersonalInfoResponseValue(PersonalInfo personalInfo) {
            this.personalInfo = personalInfo;
        }

        public PersonalInfo getPersonalInfo() {
            return personalInfo;
        }
    }
}
