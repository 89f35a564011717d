/*
 * Fetches a user's score for one game and reports it through the UseCase callback. executeUseCase
 * sends a UserScoreRequest for the given game id, and its observer turns the response into either
 * a ScoreInfoValue on success or an error code plus message. ScoreInfoRequest carries the game id
 * in, and ScoreInfoValue carries the GameScoreInfo out.
 */
package com.bellenor.clover.game.detail.score;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.request.UserScoreRequest;
import com.bellenor.clover.response.GameScoreResponse;
import com.bellenor.clover.type.GameScoreInfo;

public class ScoreInfoUseCase extends UseCase<ScoreInfoUseCase.ScoreInfoRequest, ScoreInfoUseCase.ScoreInfoValue> {

    @Override
    protected void executeUseCase(@NonNull ScoreInfoRequest requestValue) {
        // With no callback registered the request is never sent, since nothing could receive its
        // result.
        final UseCaseCallback useCaseCallback = getCallback();
        if (useCaseCallback != null) {
            UserScoreRequest request = new UserScoreRequest();
            request.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse response) {
                    // A response of any other type ends in onError with code -1 and the generic
                    // network tip, whatever its success flag says.
                    if (response instanceof GameScoreResponse) {
                        if (response.isSuccessful()) {
                            useCaseCallback.onSuccess(new ScoreInfoValue(((GameScoreResponse) response).getGameScoreInfo()));
                        } else {
                            // The server's result code is passed on as the error code and is also
                            // formatted into the message text.
                            useCaseCallback.onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                        }
                    } else {
                        //数据转换异常
                        useCaseCallback.onError(-1, Tools.getString(R.string.tip_bad_network));
                    }
                }
            });
            request.loadUserScore(requestValue.gameId);
        }
    }

    public static final class ScoreInfoRequest implements RequestValue {
        String gameId;

        public ScoreInfoRequest(@NonNull String gameId) {
            this.gameId = gameId;
        }
    }

    public static final class ScoreInfoValue implements ResponseValue {
        private GameScoreInfo scoreInfo;

        ScoreInfoValue(GameScoreInfo scoreInfo) {
            this.scoreInfo = scoreInfo;
        }

        public GameScoreInfo getScoreInfo() {
            return scoreInfo;
        }
    }
}
