/*
 * Runs a server check for a game id and cost, then reports the outcome to the use case callback as
 * either a CheckGameResult or an error code with a message. executeUseCase builds a
 * GameCheckRequest, attaches an observer, and only then calls checkGame. The observer sorts the
 * response into success, a "not exists" success, or an error. CheckGameRequest carries the input,
 * and CheckGameResult carries the outcome.
 */
package com.bellenor.clover.game.diamond.league.usecase;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.request.GameCheckRequest;
import com.bellenor.clover.response.CheckGameInfoResponse;
import com.bellenor.clover.type.CheckGameInfo;

public class CheckGameUseCase extends UseCase<CheckGameUseCase.CheckGameRequest, CheckGameUseCase.CheckGameResult> {
    @Override
    protected void executeUseCase(@NonNull CheckGameRequest requestValues) {
        // The callback is checked before anything is sent, so no request goes out when nobody
        // could receive the result.
        final UseCaseCallback callback = getCallback();
        if (callback == null) {
            return;
        }
        GameCheckRequest request = new GameCheckRequest();
        // The observer is attached before checkGame is called at the end of the method, so it is
        // already in place whenever the response arrives.
        request.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                // The callback is read again on completion, not captured from above; once it has
                // been cleared nobody is left to report to.
                UseCaseCallback callback = getCallback();
                if (callback == null) {
                    return;
                }
                if (response instanceof CheckGameInfoResponse) {
                    if (response.isSuccessful()) {
                        callback.onSuccess(new CheckGameResult(true, ((CheckGameInfoResponse) response).getCheckGameInfo()));
                    } else if (response.getResult() == -100) {
                        callback.onSuccess(new CheckGameResult(false, ((CheckGameInfoResponse) response).getCheckGameInfo()));
                    } else {
                        callback.onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                    }
                } else {
                    // Any other response type, and a null response (instanceof is false for null),
                    // becomes error -1 with the generic network tip.
                    callback.onError(-1, Tools.getString(R.string.tip_bad_network));
                }
            }
        });
        request.checkGame(requestValues.gameId, requestValues.cost);
    }

    /**
     * Input to executeUseCase. Its fields are package-private and read there directly.
     */
    public static final class CheckGameRequest implements RequestValue {

        String gameId;
        long cost;

        public CheckGameRequest(@NonNull String gameId, long cost) {
            this.gameId = gameId;
            this.cost = cost;
        }
    }

    /**
     * exists is true only for a successful response and false for result -100.
     */
    public static final class CheckGameResult implements UseCase.ResponseValue {

        private boolean exists;
        private CheckGameInfo gameInfo;

        CheckGameResult(boolean exists, CheckGameInfo gameInfo) {
            this.exists = exists;
            this.gameInfo = gameInfo;
        }

        public boolean isExists() {
            return exists;
        }

        public CheckGameInfo getGameInfo() {
            return gameInfo;
        }
    }
}
