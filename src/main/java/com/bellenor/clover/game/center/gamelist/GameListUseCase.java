/*
 * Fetches a game list of a given type over the network and hands the outcome to the use case
 * callback. executeUseCase builds a GameListRequest, attaches an observer and then starts it with
 * the list type. The observer either wraps the returned games in a GameListResponseValue or
 * reports an error code with a message. Lists of type 1 are also stored in the shared CacheInfo
 * singleton before success is reported.
 */
package com.bellenor.clover.game.center.gamelist;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.request.GameListRequest;
import com.bellenor.clover.response.GameInfoListResponse;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.game.GameInfo;

import java.util.ArrayList;

/**
 * get game list special by list type.
 */

public class GameListUseCase extends UseCase<GameListUseCase.GameListRequestValue, GameListUseCase.GameListResponseValue> {


    @Override
    protected void executeUseCase(@NonNull final GameListRequestValue requestValue) {
        // With no callback registered nothing could receive the result, so no request is sent at
        // all.
        final UseCaseCallback callback = getCallback();
        if (callback != null) {
            GameListRequest request = new GameListRequest();
            request.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse response) {
                    if (response instanceof GameInfoListResponse) {
                        if (response.isSuccessful()) {
                            // only lists of type 1 are cached
                            if (requestValue.listType == 1) {
                                CacheInfo.getInstance().setGameInfoList(((GameInfoListResponse)response).getGameInfos());
                            }
                            callback.onSuccess(new GameListResponseValue(((GameInfoListResponse) response).getGameInfos()));
                        } else {
                            // A failure reported by the server passes the response's result code
                            // as the error code and also formats that code into the message text.
                            callback.onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                        }
                    } else {
                        // Any other response type, null included, is reported as code -1 with a
                        // generic network message.
                        callback.onError(-1, Tools.getString(R.string.tip_bad_network));
                    }
                }
            });
            request.listGames(requestValue.listType);
        }
    }

    public static final class GameListResponseValue implements UseCase.ResponseValue {
        private ArrayList<GameInfo> games;

        GameListResponseValue(ArrayList<GameInfo> games) {
            this.games = games;
        }

        public ArrayList<GameInfo> getGames() {
            return games;
        }
    }

    /**
     * Carries only the list type, which picks both the server list and whether the result is
     * cached.
     */
    public static final class GameListRequestValue implements UseCase.RequestValue {
        int listType;

        public GameListRequestValue(int listType) {
            this.listType = listType;
        }
    }

}
