/*
 * Base of the play-again state machine. Each state shows its own view through the shared callback
 * on proceed, while join and onMessage return the state to use next, which may be the same one.
 */
package com.bellenor.clover.game.again;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.social.GameAgainInfo;
import com.bellenor.clover.service.social.IIMGameService;

public abstract class GameAgainState {

    @NonNull
    final Context context;
    @NonNull
    protected final GameAgainCallback callback;

    GameAgainState(Context context, @NonNull GameAgainCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Sends a leave notice for the given user through the game service; a null or empty id, or no
     * registered service, sends nothing.
     */
    void leaveRoom(@Nullable String userId) {
        if (!Tools.isEmpty(userId)) {
            IIMGameService im = ModuleManager.getInstance().get(IIMGameService.class);
            if (im != null) {
                im.sendLeave(userId);
            }
        }
    }

    public abstract void proceed();

    public abstract void leave();

    @NonNull
    public abstract GameAgainState join();

    @NonNull
    public abstract GameAgainState onMessage(@NonNull GameAgainInfo info);

}
