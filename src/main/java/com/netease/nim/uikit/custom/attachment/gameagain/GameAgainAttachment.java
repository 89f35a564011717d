/*
 * Carries a game id, game type and user id as a custom message attachment, written to and read
 * from JSON under the keys GameId, GameType and GameUserId.
 */
package com.netease.nim.uikit.custom.attachment.gameagain;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.utils.Tools;
import com.netease.nim.uikit.custom.attachment.CustomAttachType;
import com.netease.nim.uikit.custom.attachment.CustomAttachment;
import com.bellenor.clover.service.game.GameInfo;

public class GameAgainAttachment extends CustomAttachment {

    private String gameId;

    @GameInfo.GAME_TYPE
    private int gameType;

    private String userId;

    public GameAgainAttachment() {
        super(CustomAttachType.GAME_AGAIN_TYPE);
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
    protected JSONObject packData() {
        // Ids that Tools.isEmpty reports as empty are left out, while GameType is always written,
        // so a newly constructed attachment packs only a GameType of 0.
        JSONObject data = new JSONObject();
        try {
            if (!Tools.isEmpty(gameId)) {
                data.put("GameId", gameId);
            }
            data.put("GameType", gameType);

            if (!Tools.isEmpty(userId)) {
                data.put("GameUserId", userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(@NonNull JSONObject data) {
        // fastjson returns null for a missing string key and 0 for a missing int key, so ids that
        // packData skipped read back as null.
        gameId = data.getString("GameId");
        gameType = data.getIntValue("GameType");
        userId = data.getString("GameUserId");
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
