/*
 * Final state for a flow that fell back to the lobby: proceed shows the lobby view, leave does
 * nothing, and join and every message return this same state, so no further transition happens.
 */
package com.bellenor.clover.game.again;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bellenor.clover.service.social.GameAgainInfo;

public class GameAgainLobbyState extends GameAgainState {

    GameAgainLobbyState(Context context, @NonNull GameAgainCallback callback) {
        super(context, callback);
    }

    @Override
    public void proceed() {
        if (callback != null) {
            callback.showLobbyState();
        }
    }

    @Override
    public void leave() {
    }

    @Override
    @NonNull
    public GameAgainState join() {
        return this;
    }

    @NonNull
    @Override
    public GameAgainState onMessage(@NonNull GameAgainInfo info) {
        return this;
    }

}
