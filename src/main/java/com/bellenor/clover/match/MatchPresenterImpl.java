/*
 * Turns each request from the match screen into one use-case execution and routes the answer back
 * to the view. Each use case is created once in the constructor and reused, so a poll every 3 s
 * runs the same GetMatchUsersUseCase or JoinRoomUseCase instance again. Every error path shows
 * errmsg as a toast through the view; only startMatch, fetchOpponents and fetchPersonalInfo
 * deliver data, through onOpponentsLoaded and onPersonalInfoLoaded, while reportMatch, enterMatch
 * and cancelMatch drop their results.
 */
package com.bellenor.clover.match;

import android.support.annotation.Nullable;

import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.match.matchmaking.CancelMatchUseCase;
import com.bellenor.clover.match.matchmaking.ConfirmMatchUseCase;
import com.bellenor.clover.match.matchmaking.GetMatchUsersUseCase;
import com.bellenor.clover.match.matchmaking.JoinRoomUseCase;
import com.bellenor.clover.match.matchmaking.LeaveMatchUseCase;
import com.bellenor.clover.personalinfo.PersonalInfoUseCase;

public class MatchPresenterImpl extends MatchContract.Presenter {
    private GetMatchUsersUseCase getMatchUsersUseCase;
    private ConfirmMatchUseCase confirmMatchUseCase;
    private LeaveMatchUseCase leaveMatchUseCase;
    private CancelMatchUseCase cancelMatchUseCase;
    private JoinRoomUseCase joinRoomUseCase;
    private PersonalInfoUseCase personalInfoUseCase;

    /**
     * Package-private constructor, so only code in this package, such as
     * MatchActivity.newPresenter, creates it.
     */
    MatchPresenterImpl() {
        getMatchUsersUseCase = new GetMatchUsersUseCase();
        confirmMatchUseCase = new ConfirmMatchUseCase();
        leaveMatchUseCase = new LeaveMatchUseCase();
        cancelMatchUseCase = new CancelMatchUseCase();
        joinRoomUseCase = new JoinRoomUseCase();
        personalInfoUseCase = new PersonalInfoUseCase();
    }

    @Override
    public void reportMatch(String matchType, String matchCondition) {
        // Sends nothing when no view is attached; the callbacks check getView() again because the
        // view may be gone when the response arrives.
        if (getView() == null) {
            return;
        }

        // Sends the match type and condition that MatchActivity read from its intent in chat mode.
        confirmMatchUseCase.execute(new ConfirmMatchUseCase.ConfirmMatchRequest(matchType, matchCondition), new UseCase.UseCaseCallback<ConfirmMatchUseCase.ConfirmMatchResponse>() {

            @Override
            public void onSuccess(@Nullable ConfirmMatchUseCase.ConfirmMatchResponse responseValue) {
                handleResponse(responseValue);
            }

            @Override
            public void onError(int errcode, @Nullable String errmsg) {
                if(getView() != null){
                    getView().showToast(errmsg);
                }
            }

            // Left empty: the report's response is not used, and only its errors reach the user.
            public void handleResponse(@Nullable ConfirmMatchUseCase.ConfirmMatchResponse message) { }
        });
    }

    @Override
    public void startMatch() {
        if (getView() == null) {
            return;
        }

        getMatchUsersUseCase.execute(new GetMatchUsersUseCase.GetMatchUsersRequest(), new UseCase.UseCaseCallback<GetMatchUsersUseCase.GetMatchUsersResponse>() {

            @Override
            public void onSuccess(@Nullable GetMatchUsersUseCase.GetMatchUsersResponse responseValue) {
                handleResponse(responseValue);
            }

            @Override
            public void onError(int errcode, @Nullable String errmsg) {
                if(getView() != null){
                    getView().showToast(errmsg);
                }
            }

            // A missing response or user list is ignored without a toast, so the activity keeps
            // polling; roomId is passed as null because this path has no room.
            public void handleResponse(@Nullable GetMatchUsersUseCase.GetMatchUsersResponse message) {
                if (getView() == null || message == null || message.getGameUserInfos() == null) {
                    return;
                }

                getView().onOpponentsLoaded(message.getGameUserInfos(), null);
            }
        });
    }

    //发起获取匹配状态请求
    @Override
    public void enterMatch(String gameId) {
        if (getView() == null) {
            return;
        }

        // The enter request goes through LeaveMatchUseCase; its result is not used.
        leaveMatchUseCase.execute(new LeaveMatchUseCase.LeaveMatchRequest(gameId), new UseCase.UseCaseCallback<LeaveMatchUseCase.LeaveMatchResponse>() {

            @Override
            public void onSuccess(@Nullable LeaveMatchUseCase.LeaveMatchResponse responseValue) {
                handleResponse(responseValue);
            }

            @Override
            public void onError(int errcode, @Nullable String errmsg) {
                if(getView() != null){
                    getView().showToast(errmsg);
                }
            }

            public void handleResponse(@Nullable LeaveMatchUseCase.LeaveMatchResponse message) {
            }
        });
    }

    //游戏，发起取消匹配请求
    @Override
    public void cancelMatch(String gameId) {
        if (getView() == null) {
            return;
        }

        cancelMatchUseCase.execute(new CancelMatchUseCase.CancelMatchRequest(gameId), new UseCase.UseCaseCallback<CancelMatchUseCase.CancelMatchResponse>() {

            @Override
            public void onSuccess(@Nullable CancelMatchUseCase.CancelMatchResponse responseValue) {
                handleResponse(responseValue);
            }

            @Override
            public void onError(int errcode, @Nullable String errmsg) {
                if(getView() != null){
                    getView().showToast(errmsg);
                }
            }

            // Left empty: MatchActivity finishes right after calling cancelMatch, and nothing here
            // reports success.
            public void handleResponse(@Nullable CancelMatchUseCase.CancelMatchResponse message) {
            }
        });
    }

    @Override
    public void fetchOpponents(String gameId) {
        if (getView() == null) {
            return;
        }

        // Joining the room serves as the game-mode poll; its response carries both the room's
        // users and the room id.
        joinRoomUseCase.execute(new JoinRoomUseCase.JoinRoomRequest(gameId), new UseCase.UseCaseCallback<JoinRoomUseCase.JoinRoomResponse>() {

            @Override
            public void onSuccess(@Nullable JoinRoomUseCase.JoinRoomResponse responseValue) {
                handleResponse(responseValue);
            }

            @Override
            public void onError(int errcode, @Nullable String errmsg) {
                if(getView() != null){
                    getView().showToast(errmsg);
                }
            }

            public void handleResponse(@Nullable JoinRoomUseCase.JoinRoomResponse message) {
                // Ignored as in startMatch; a non-null list, even an empty one, is forwarded and
                // the activity decides whether it holds an opponent.
                if (getView() == null || message == null || message.getGameUserInfos() == null) {
                    return;
                }
                getView().onOpponentsLoaded(message.getGameUserInfos(), message.getRoomId());

            }
        });
    }

    @Override
    public void fetchPersonalInfo(String accountId) {

        // Unlike the other methods there is no getView() guard before the request, so it is sent
        // even with no view attached and only the callbacks check the view.
        personalInfoUseCase.execute(new PersonalInfoUseCase.PersonalInfoRequestValue(accountId), new UseCase.UseCaseCallback<PersonalInfoUseCase.PersonalInfoResponseValue>() {
            @Override
            public void onSuccess(@Nullable PersonalInfoUseCase.PersonalInfoResponseValue responseValue) {
                handleResponse(responseValue);
            }

            @Override
            public void onError(int errcode, @Nullable String errmsg) {
                if(getView() != null){
                    getView().showToast(errmsg);
                }
            }

            public void handleResponse(@Nullable PersonalInfoUseCase.PersonalInfoResponseValue message) {
                if (getView() == null || message == null) {
                    return;
                }
                // The info is forwarded as returned; MatchActivity stores it in CacheInfo and
                // redraws the own card.
                getView().onPersonalInfoLoaded(message.getPersonalInfo());
            }
        });
    }
}
