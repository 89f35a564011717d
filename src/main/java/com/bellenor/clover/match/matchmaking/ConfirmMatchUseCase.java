/*
 * Starts matchmaking for the user. executeUseCase passes the match type and condition strings to
 * UserMatchRequest.matchUser. The observer maps a successful reply to an empty
 * ConfirmMatchResponse and any other reply to an error code and message. No request is sent when
 * no callback is set.
 */
package com.bellenor.clover.match.matchmaking;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.request.UserMatchRequest;

public class ConfirmMatchUseCase extends UseCase<ConfirmMatchUseCase.ConfirmMatchRequest, ConfirmMatchUseCase.ConfirmMatchResponse> {
    @Override
    protected void executeUseCase(@NonNull ConfirmMatchRequest requestValues) {

        // The request is only built when a callback exists to receive its outcome.
        if (getCallback() != null) {
            UserMatchRequest request = new UserMatchRequest();
            request.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse response) {
                    if (response != null) {
                        if (response.isSuccessful()) {

                            getCallback().onSuccess(new ConfirmMatchResponse());
                        } else {

                            // A non-success reply keeps the server's result code, and that code is
                            // also inserted into the formatted message.
                            getCallback().onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                        }
                    } else {

                        // A null reply is reported as code -1 with the plain network tip.
                        getCallback().onError(-1, Tools.getString(R.string.tip_bad_network));
                    }
                }
            });


            request.matchUser(requestValues.matchType, requestValues.matchCondition);

        }
    }

    public static final class ConfirmMatchRequest implements UseCase.RequestValue {

        /**
         * Both strings go unchanged into matchUser, and neither is checked for null here.
         */
        String matchType;
        String matchCondition;

        public ConfirmMatchRequest(String matchType, String matchCondition) {
            this.matchType = matchType;
            this.matchCondition = matchCondition;
        }
    }

    public static final class ConfirmMatchResponse implements UseCase.ResponseValue {

    }
}
