/*
 * Declares entry into games from the IM side: requesting a room and finishing, going to a game
 * without a room id, and leaving a room. Both entry methods take a Context and return a boolean,
 * and every id argument may be null.
 */
package com.bellenor.clover.service.social;

import android.content.Context;
import android.support.annotation.Nullable;

public interface IIMGameService {

    /**
     * 请求房间
     */
    boolean requestRoomIdAndFinish(final Context context, @Nullable String userId, @Nullable String roomId,
                                   @Nullable String gameId, @Nullable String portraitUrl);

    /**
     * 进入游戏，不带roomId
     */
    boolean goToGameAndFinish(final Context context, @Nullable final String trigger,
                              @Nullable String userId);

    /**
     * 退出房间
     */
    void sendLeave(@Nullable String roomId);
}
