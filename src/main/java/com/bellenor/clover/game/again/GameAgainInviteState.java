/*
 * Starting state of a play-again flow with one opponent. Proceed shows the invite view, join tries
 * to send a play-again request, and incoming messages can replace it with the match or lobby
 * state. Join and onMessage return the state to move to rather than changing this object. The
 * opponent id given here is used both for the request and for the leave notice.
 */
package com.bellenor.clover.game.again;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.social.GameAgainInfo;
import com.bellenor.clover.service.social.IIMService;

public class GameAgainInviteState extends GameAgainState {

    private String gameId;
    private String userId;
    @GameInfo.GAME_TYPE
    private int gameType;

    public GameAgainInviteState(Context context,
                                @NonNull GameAgainCallback callback,
                                String gameId,
                                String userId,
                                @GameInfo.GAME_TYPE int gameType) {
        super(context, callback);
        this.gameId = gameId;
        this.userId = userId;
        this.gameType = gameType;
    }

    @Override
    public void proceed() {
        if (callback != null) {
            callback.showInviteState();
        }
    }

    @Override
    public void leave() {
        leaveRoom(userId);
    }

    /**
     * Moves to the join state only when the id is non-empty, the IM service is registered, and the
     * peer is a robot or the request was sent. A robot peer gets no request. In any other case
     * this state is returned and the flow stays on the invite view.
     */
    @Override
    @NonNull
    public GameAgainState join() {
        GameAgainState result = this;

        GameAgainInfo message = new GameAgainInfo();
        message.setInviteeId(userId);

        if (!Tools.isEmpty(userId)) {
            IIMService imMgr = ModuleManager.getInstance().get(IIMService.class);
            if (imMgr != null) {
                if(imMgr.isPeerRobot(userId)){
                    result = new GameAgainJoinState(context, callback, gameId, userId, gameType);
                }else if (imMgr.sendGameAgain(userId, gameId, gameType)) {
                    result = new GameAgainJoinState(context, callback, gameId, userId, gameType);
                }
            }
        }

        return result;
    }

    @NonNull
    @Override
    public GameAgainState onMessage(@NonNull GameAgainInfo info) {
        // Only types 1 and 5 change state; any other type keeps the invite state.
        GameAgainState result = this;

        int type = info.getType();
        if (type == 1) {    // 进入匹配状态
            result = new GameAgainMatchState(context, callback, info);
        } else if (type == 5) {     // 回到大厅状态
            result = new GameAgainLobbyState(context, callback);
        }

        return result;
    }

}
