/*
 * Final state once the game was entered: proceed shows the result view, leave does nothing, and
 * join and every message return this same state, so the flow stops changing here.
 */
package com.bellenor.clover.game.again;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bellenor.clover.service.social.GameAgainInfo;

public class GameAgainResultState extends GameAgainState {

    GameAgainResultState(Context context, @NonNull GameAgainCallback callback) {
        super(context, callback);
    }

    @Override
    public void proceed() {
        if (callback != null) {
            callback.showResultState();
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
