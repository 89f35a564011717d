/*
 * Reports the players and room of one game's match result. executeUseCase calls
 * MatchRequest.result with the game id. The observer unpacks a GameMatchUserInfoResponse into a
 * JoinRoomResponse holding the user list and room id. A server failure passes on its result code
 * with a formatted message, while a null reply or a reply of another class yields -1. The request
 * is skipped when no callback is set.
 */
package com.bellenor.clover.match.matchmaking;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.request.MatchRequest;
import com.bellenor.clover.response.GameMatchUserInfoResponse;
import com.bellenor.clover.type.GameUserInfo;

import java.util.ArrayList;

public class JoinRoomUseCase extends UseCase<JoinRoomUseCase.JoinRoomRequest, JoinRoomUseCase.JoinRoomResponse> {
    @Override
    protected void executeUseCase(@NonNull JoinRoomRequest requestValues) {

        if (getCallback() != null) {
            MatchRequest request = new MatchRequest();
            request.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse response) {
                    // instanceof is false for null, so this one check covers both a missing reply
                    // and an unexpected response class.
                    if (response instanceof GameMatchUserInfoResponse) {
                        if (response.isSuccessful()) {

                            GameMatchUserInfoResponse newResponse = (GameMatchUserInfoResponse) response;
                            // A successful response without match info still answers, with no
                            // players and no room.
                            if (newResponse.getGameMatchUserInfo() != null) {
                                // The player list and room id both come from the same match info
                                // object, so the caller receives them together.
                                getCallback().onSuccess(new JoinRoomResponse(newResponse.getGameMatchUserInfo().getGameUserInfos(), newResponse.getGameMatchUserInfo().getRoomId()));
                            } else {
                                getCallback().onSuccess(new JoinRoomResponse(null, null));
                            }

                        } else {

                            getCallback().onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                        }
                    } else {

                        getCallback().onError(-1, Tools.getString(R.string.tip_bad_network));
                    }
                }
            });


            // The game id from JoinRoomRequest is passed unchanged.
            request.result(requestValues.gameId);

        }
    }

    public static final class JoinRoomRequest implements UseCase.RequestValue {

        String gameId;

        public JoinRoomRequest(String gameId) {
            this.gameId = gameId;
        }
    }

    public static final class JoinRoomResponse implements UseCase.ResponseValue {

        ArrayList<GameUserInfo> gameUserInfos;
        String roomId;

        public ArrayList<GameUserInfo> getGameUserInfos() {
            return gameUserInfos;
        }

        public String getRoomId() {
            return roomId;
        }

        /**
         * This constructor is package-private, so only code in this package builds responses.
         * Either field may be null, as the empty-match branch passes null for both.
         */
        JoinRoomResponse(ArrayList<GameUserInfo> list, String roomId) {
            gameUserInfos = list;
            this.roomId = roomId;
        }
    }
}
