/*
 * Fetches a list of random game users from the server and reports it through the use-case
 * callback. executeUseCase builds a RandomUserRequest and gives it an observer that turns the
 * finished response into either a GameUserListResponseValue or an error. It then sends the request
 * with the count taken from GameUserListParams.
 */
package com.bellenor.clover.homepage.usecase;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.request.RandomUserRequest;
import com.bellenor.clover.response.GameUserListResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.type.GameUserInfo;

import java.util.ArrayList;

public class GameUserListUseCase extends UseCase<GameUserListUseCase.GameUserListParams, GameUserListUseCase.GameUserListResponseValue> {
    @Override
    protected void executeUseCase(@NonNull GameUserListParams params) {
        // The callback is read once and captured by the observer; if none is set, no request is
        // sent at all.
        final UseCaseCallback callback = getCallback();
        if (callback != null){
            RandomUserRequest request = new RandomUserRequest();
            request.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse response) {
                    // A response of any other type counts as a network failure and is reported
                    // with code -1 and the generic tip.
                    if (response instanceof GameUserListResponse) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(new GameUserListResponseValue(((GameUserListResponse) response).getGameUsers()));
                        } else {
                            // A typed but unsuccessful response passes its result code both as the
                            // error code and into the formatted tip string.
                            callback.onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                        }
                    } else {
                        callback.onError(-1, Tools.getString(R.string.tip_bad_network));
                    }
                }
            });
            request.randomUsers(params.count);
        }
    }

    public final static class GameUserListParams implements UseCase.RequestValue{
        /**
         * Number of users asked for; it is package-private and read only by executeUseCase.
         */
        int count;

        public GameUserListParams(int count) {
            this.count = count;
        }
    }

    public final static class GameUserListResponseValue implements UseCase.ResponseValue{
        private ArrayList<GameUserInfo> gameUsers;

        GameUserListResponseValue(ArrayList<GameUserInfo> gameUserInfos) {
            this.gameUsers = gameUserInfos;
        }

        public ArrayList<GameUserInfo> getGameUsers() {
            return gameUsers;
        }
    }
}
