package com.netease.nim.uikit.custom.attachment.gameagain;

import android.support.annotation.NonNull;

import com.a.a.e;
import com.zenlenix.utils.Tools;
import com.netease.nim.uikit.custom.attachment.CustomAttachment;
import com.bellenor.clover.service.game.GameInfo;

/**
 * Attachment of type 9 carrying game id, game type and user id.
 */
public class GameAgainAttachment extends CustomAttachment {

    private String gameId;

    @GameInfo.GAME_TYPE
    private int gameType;

    private String userId;

    public GameAgainAttachment() {
        super(9);
    }

    public String getGameId() {
        return gameId;
    }

    @GameInfo.GAME_TYPE
    public int getGameType() {
        return gameType;
    }

    public String getUserId() {
        return userId;
    }

    @NonNull
    @Override
    protected e packData() {
        e data = new e();
        try {
            // Empty ids are left out of the packed data rather than written as empty values; the
            // game type is always written.
            if (!Tools.isEmpty(gameId)) {
                data.a("GameId", gameId);
            }
            data.a("GameType", gameType);

            if (!Tools.isEmpty(userId)) {
                data.a("GameUserId", userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(@NonNull e data) {
        gameId = data.i("GameId");
        gameType = data.g("GameType");
        userId = data.i("GameUserId");
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameType(@GameInfo.GAME_TYPE int gameType) {
        this.gameType = gameType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
