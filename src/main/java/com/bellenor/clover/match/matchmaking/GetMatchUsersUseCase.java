/*
 * Fetches the users a match produced. executeUseCase calls UserMatchRequest.matchResult with no
 * arguments. The observer wraps the friend-user list of a FriendListResponse in a
 * GetMatchUsersResponse for onSuccess. A failed reply gives the server's code, while anything that
 * is not a FriendListResponse, null included, gives -1. No request is sent without a callback.
 */
package com.bellenor.clover.match.matchmaking;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.request.UserMatchRequest;
import com.bellenor.clover.response.FriendListResponse;
import com.bellenor.clover.type.GameUserInfo;

import java.util.ArrayList;

public class GetMatchUsersUseCase extends UseCase<GetMatchUsersUseCase.GetMatchUsersRequest, GetMatchUsersUseCase.GetMatchUsersResponse> {
    @Override
    protected void executeUseCase(@NonNull GetMatchUsersRequest requestValues) {

        if (getCallback() != null) {
            UserMatchRequest request = new UserMatchRequest();
            request.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse response) {
                    // instanceof is false for null, so a missing reply and a reply of any other
                    // response class both fall to the -1 branch.
                    if (response instanceof FriendListResponse) {
                        if (response.isSuccessful()) {

                            // The list returned by getFriendUsers is stored as given, with no null
                            // check.
                            getCallback().onSuccess(new GetMatchUsersResponse(((FriendListResponse) response).getFriendUsers()));
                        } else {

                            getCallback().onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                        }
                    } else {

                        getCallback().onError(-1, Tools.getString(R.string.tip_bad_network));
                    }
                }
            });


            request.matchResult();

        }
    }

    /**
     * Carries no fields, because matchResult takes no parameters.
     */
    public static final class GetMatchUsersRequest implements UseCase.RequestValue {

    }

    public static final class GetMatchUsersResponse implements UseCase.ResponseValue {

        ArrayList<GameUserInfo> gameUserInfos;

        public ArrayList<GameUserInfo> getGameUserInfos() {
            return gameUserInfos;
        }

        GetMatchUsersResponse(ArrayList<GameUserInfo> list) {
            gameUserInfos = list;
        }
    }
}
