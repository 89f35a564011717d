/*
 * Cancels a pending match for one game. executeUseCase sends MatchRequest.cancel with the game id,
 * and the observer turns the reply into an empty CancelMatchResponse for onSuccess or into an
 * error code and message for onError. Nothing is sent unless a callback is set.
 */
package com.bellenor.clover.match.matchmaking;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.request.MatchRequest;

public class CancelMatchUseCase extends UseCase<CancelMatchUseCase.CancelMatchRequest, CancelMatchUseCase.CancelMatchResponse> {
    @Override
    protected void executeUseCase(@NonNull CancelMatchRequest requestValues) {

        // Without a callback there is nowhere to deliver the outcome, so the request is never
        // built.
        if (getCallback() != null) {
            MatchRequest request = new MatchRequest();
            request.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse response) {
                    if (response != null) {
                        if (response.isSuccessful()) {

                            getCallback().onSuccess(new CancelMatchResponse());
                        } else {

                            // A failed reply passes the server's result code on and also formats
                            // that code into the message text.
                            getCallback().onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                        }
                    } else {

                        // A null reply has no result code, so -1 is reported with the plain
                        // network tip.
                        getCallback().onError(-1, Tools.getString(R.string.tip_bad_network));
                    }
                }
            });


            request.cancel(requestValues.gameId);
        }
    }

    public static final class CancelMatchRequest implements UseCase.RequestValue {

        String gameId;

        public CancelMatchRequest(String gameId) {
            this.gameId = gameId;
        }
    }

    public static final class CancelMatchResponse implements UseCase.ResponseValue {

        public CancelMatchResponse() {
        }
    }
}
