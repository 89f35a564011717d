/*
 * State for a player who received a play-again invite, holding the message that carried it.
 * Joining asks the game service for a room, using the cached current game and the message's
 * invitee and inviter ids; leaving notifies the inviter. Only a type 5 message moves on, to the
 * lobby state.
 */
package com.bellenor.clover.game.again;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.social.GameAgainInfo;
import com.bellenor.clover.service.social.IIMGameService;
import com.bellenor.clover.framework.internal.ModuleManager;

class GameAgainMatchState extends GameAgainState {

    private GameAgainInfo message;

    GameAgainMatchState(Context context, @NonNull GameAgainCallback callback, GameAgainInfo message) {
        super(context, callback);
        this.message = message;
    }

    @Override
    public void proceed() {
        if (callback != null) {
            callback.showMatchState();
        }
    }

    @Override
    public void leave() {
        // The leave notice goes to the inviter; with no stored message nothing is sent.
        if (message != null) {
            leaveRoom(message.getInviterId());
        }
    }

    @Override
    @NonNull
    public GameAgainState join() {
        // With no message, no game service or no cached game, join sends nothing; it returns this
        // state in every case.
        if (message != null) {
            IIMGameService imGameMgr = ModuleManager.getInstance().get(IIMGameService.class);
            if (imGameMgr != null && CacheInfo.getInstance().getCurrentGame() != null) {
                String gameId = CacheInfo.getInstance().getCurrentGame().getGameId();
                String gameURL = CacheInfo.getInstance().getCurrentGame().getGameUrl();
                String inviteeId = message.getInviteeId();
                String inviterId = message.getInviterId();

                imGameMgr.requestRoomIdAndFinish(context, gameId, gameURL, inviteeId, inviterId);
            }
        }

        return this;
    }

    @NonNull
    @Override
    public GameAgainState onMessage(@NonNull GameAgainInfo info) {
        if (info.getType() == 5) {
            return new GameAgainLobbyState(context, callback);
        }
        return this;
    }

}
