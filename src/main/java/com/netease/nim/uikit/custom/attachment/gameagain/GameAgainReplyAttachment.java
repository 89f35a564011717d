/*
 * Carries a game id, room id and user id as a custom attachment of the game-again-reply type,
 * written to JSON under GameId, GameRoomId and GameUserId.
 */
package com.netease.nim.uikit.custom.attachment.gameagain;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.utils.Tools;
import com.netease.nim.uikit.custom.attachment.CustomAttachType;
import com.netease.nim.uikit.custom.attachment.CustomAttachment;

public class GameAgainReplyAttachment extends CustomAttachment {

    private String gameId;
    private String roomId;
    private String userId;

    public GameAgainReplyAttachment() {
        super(CustomAttachType.GAME_AGAIN_REPLY_TYPE);
    }

    public String getGameId() {
        return gameId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    @NonNull
    @Override
    protected JSONObject packData() {
        // Each id is written only when Tools.isEmpty does not report it empty, so an unset id
        // leaves its key out instead of storing a blank value.
        JSONObject data = new JSONObject();
        try {
            if (!Tools.isEmpty(gameId)) {
                data.put("GameId", gameId);
            }
            if (!Tools.isEmpty(roomId)) {
                data.put("GameRoomId", roomId);
            }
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
        // A key that packData skipped reads back as null, so an id packed as empty comes back as
        // null.
        gameId = data.getString("GameId");
        roomId = data.getString("GameRoomId");
        userId = data.getString("GameUserId");
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
