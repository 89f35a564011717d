/*
 * Sends MatchRequest.enter with a game id and reports the outcome through the use case callback. A
 * successful reply gives an empty LeaveMatchResponse, and a failed or null reply gives an error
 * code and message. No request is made when no callback is set.
 */
package com.bellenor.clover.match.matchmaking;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.request.MatchRequest;

public class LeaveMatchUseCase extends UseCase<LeaveMatchUseCase.LeaveMatchRequest, LeaveMatchUseCase.LeaveMatchResponse> {
    @Override
    protected void executeUseCase(@NonNull LeaveMatchRequest requestValues) {

        if (getCallback() != null) {
            MatchRequest request = new MatchRequest();
            request.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse response) {
                    // Only a null reply takes the -1 path. Any non-null reply, whatever its class,
                    // is judged by isSuccessful.
                    if (response != null) {
                        if (response.isSuccessful()) {

                            getCallback().onSuccess(new LeaveMatchResponse());
                        } else {

                            getCallback().onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                        }
                    } else {

                        getCallback().onError(-1, Tools.getString(R.string.tip_bad_network));
                    }
                }
            });


            // The game id goes out as is, and the observer above is already attached when this
            // call runs.
            request.enter(requestValues.gameId);
        }
    }

    public static final class LeaveMatchRequest implements UseCase.RequestValue {

        String gameId;

        public LeaveMatchRequest(String gameId) {
            this.gameId = gameId;
        }
    }

    public static final class LeaveMatchResponse implements UseCase.ResponseValue {

        public LeaveMatchResponse() {
        }
    }
}
