/*
 * State entered after a play-again request went out, waiting for the reply. Incoming messages
 * drive it: type 1 asks the game service for a room, type 3 enters the game and moves to the
 * result state, and type 5 falls back to the lobby. The first two read the cached current game, so
 * nothing happens for them while that cache is empty.
 */
package com.bellenor.clover.game.again;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.social.GameAgainInfo;
import com.bellenor.clover.service.social.IIMGameService;

class GameAgainJoinState extends GameAgainState {

    private String gameId;
    private String userId;
    @GameInfo.GAME_TYPE
    private int gameType;

    GameAgainJoinState(Context context,
                       @NonNull GameAgainCallback callback,
                       String gameId,
                       String userId,
                       @GameInfo.GAME_TYPE int gameType) {
        super(context, callback);
        this.userId = userId;
        this.gameId = gameId;
        this.gameType = gameType;
    }

    @Override
    public void proceed() {
        if (callback != null) {
            callback.showJoinState();
        }
    }

    @Override
    public void leave() {
        leaveRoom(userId);
    }

    @Override
    @NonNull
    public GameAgainState join() {
        // A request is already out, so joining again does nothing and keeps this state.
        return this;
    }

    @NonNull
    @Override
    public GameAgainState onMessage(@NonNull GameAgainInfo info) {
        GameAgainState result = this;

        int type = info.getType();
        final GameInfo gameInfo = CacheInfo.getInstance().getCurrentGame();
        if (type == 1) {
            // Passes the cached game's id and URL, with the invitee and inviter ids from the
            // message, to the game service; the returned state stays this one.
            IIMGameService imGameMgr = ModuleManager.getInstance().get(IIMGameService.class);
            if (imGameMgr != null && gameInfo != null) {
                String gameId = gameInfo.getGameId();
                String gameURL = gameInfo.getGameUrl();
                String inviteeId = info.getInviteeId();
                String inviterId = info.getInviterId();

                imGameMgr.requestRoomIdAndFinish(context, gameId, gameURL, inviteeId, inviterId);
            }
        }
        if (type == 3) {
            IIMGameService imGameMgr = ModuleManager.getInstance().get(IIMGameService.class);
            // Without a cached current game the reply is not for this screen's game, so the state
            // stays.
            if (imGameMgr != null && gameInfo != null) {
                String gameId = gameInfo.getGameId();
                // The reply counts only when the game id this state was built with equals the
                // cached game's id, and an empty stored id never matches. The message's game id is
                // then used as the room id, and the state changes only if the service reports
                // success.
                if (!Tools.isEmpty(this.gameId) && this.gameId.equals(gameId)) {
                    String roomId = info.getGameId();
                    boolean success = imGameMgr.goToGameAndFinish(context, roomId, userId);
                    if (success) {
                        result = new GameAgainResultState(context, callback);
                    }
                }
            }
        }
        if (type == 5) {
            result = new GameAgainLobbyState(context, callback);
        }

        return result;
    }

}
