/*
 * Loads the game list for one account by sending a PlayTopRequest and turning its completion into
 * calls on the use case callback. executeUseCase narrows the request type, and fetchGameList reads
 * the callback once, registers an observer and then fetches by account id. A successful
 * GameListResponse becomes a GameListValue. An unsuccessful one reports its result code with a
 * formatted message. Any other response reports -1 with a generic network tip.
 */
package com.bellenor.clover.individual.individual.usecase;

import com.bellenor.clover.R;
import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.individual.request.PlayTopRequest;
import com.bellenor.clover.individual.response.GameListResponse;
import com.bellenor.clover.service.game.GameInfo;

import java.util.ArrayList;

public class GameListUseCase extends UseCase {

    @Override
    protected void executeUseCase(@NonNull RequestValue request) {
        // Passing any RequestValue other than a GameListRequest throws ClassCastException here.
        fetchGameList((GameListRequest) request);
    }

    protected void fetchGameList(@NonNull final GameListRequest request) {
        // The callback is captured before the request is sent, so a later change to the use case's
        // callback does not reach this request.
        final UseCaseCallback callback = getCallback();
        // With no callback registered, no request is sent at all.
        if (callback != null) {
            PlayTopRequest playTopRequest = new PlayTopRequest();
            playTopRequest.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse response) {
                    if (response instanceof GameListResponse) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(new GameListValue(((GameListResponse) response).getGames()));
                        } else {
                            // The server's result code is used twice: as the error code and as the
                            // format argument of the message. For example, a result of 3 yields
                            // code 3 and a message containing 3.
                            callback.onError(
                                    response.getResult(),
                                    String.format(Tools.getString(R.string.tip_bad_network_with_error_code),
                                            response.getResult())
                            );
                        }

                    } else {
                        // The instanceof test is false for null, so a null response also lands
                        // here with code -1.
                        callback.onError(-1, Tools.getString(R.string.tip_bad_network));
                    }
                }
            });
            playTopRequest.fetch(request.accountId);
        }
    }

    public static final class GameListValue implements UseCase.ResponseValue {

        /**
         * Holds the list exactly as the response returned it, without copying it.
         */
        private ArrayList<GameInfo> games;

        GameListValue(ArrayList<GameInfo> games) {
            this.games = games;
        }

        public ArrayList<GameInfo> getGames() {
            return games;
        }
    }

    public static final class GameListRequest implements UseCase.RequestValue {
        String accountId;

        public GameListRequest(String accountId) {
            this.accountId = accountId;
        }
    }
}
