/*
 * Fetches the top-player list for a game with GameTopRequest and turns the finished response into
 * a callback. A successful GameUserInfoListResponse yields onSuccess with a RankListResponse that
 * wraps its list. An unsuccessful one yields onError with the response's result code. A response
 * of any other type yields onError with -1 and a generic network message.
 */
package com.bellenor.clover.game.rank.usecase;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.request.GameTopRequest;
import com.bellenor.clover.response.GameUserInfoListResponse;
import com.bellenor.clover.type.GameUserInfo;

import java.util.ArrayList;

public class RankListUseCase extends UseCase<RankListUseCase.RankListRequest, RankListUseCase.RankListResponse> {
    @Override
    protected void executeUseCase(@NonNull final RankListRequest requestValue) {
        // With no callback set, the request is never sent.
        if (getCallback() == null) return;
        GameTopRequest request = new GameTopRequest();
        request.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                // Checked again on completion; a null callback at that point drops the response.
                if (getCallback() == null) return;
                if (response instanceof GameUserInfoListResponse) {
                    if (response.isSuccessful()) {
                        GameUserInfoListResponse result = (GameUserInfoListResponse) response;
                        ArrayList<GameUserInfo> list = result.getGameUserInfos();
                        getCallback().onSuccess(new RankListResponse(list));
                    } else {
                        // The result code is both the error number and the value formatted into
                        // the bad-network message.
                        getCallback().onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                    }
                } else {
                    // -1 marks a response that is not a GameUserInfoListResponse.
                    getCallback().onError(-1, Tools.getString(R.string.tip_bad_network));
                }
            }
        });
        // The observer is attached before loadTop so the completed response reaches it.
        request.loadTop(requestValue.gameId);
    }

    public static final class RankListRequest implements RequestValue {
        /**
         * Package-private so executeUseCase can read it directly.
         */
        String gameId;


        public RankListRequest(@NonNull String gameId) {
            this.gameId = gameId;
        }
    }

    public static final class RankListResponse implements ResponseValue {
        private ArrayList<GameUserInfo> gameUsers;

        /**
         * Wraps the list exactly as the response returned it, so it can be null.
         */
        RankListResponse(ArrayList<GameUserInfo> values) {
            gameUsers = values;
        }

        public ArrayList<GameUserInfo> getGameUsers() {
            return gameUsers;
        }
    }
}
