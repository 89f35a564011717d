package com.netease.nim.uikit.custom.attachment.gameagain;

import android.support.annotation.NonNull;

import com.a.a.e;
import com.zenlenix.utils.Tools;
import com.netease.nim.uikit.custom.attachment.CustomAttachment;

/**
 * Attachment of type 10 carrying game id, room id and user id under the keys GameId, GameRoomId
 * and GameUserId.
 */
public class GameAgainReplyAttachment extends CustomAttachment {

    private String gameId;
    private String roomId;
    private String userId;

    public GameAgainReplyAttachment() {
        super(10);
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
    protected e packData() {
        e data = new e();
        try {
            // Each id is written only when non-empty.
            if (!Tools.isEmpty(gameId)) {
                data.a("GameId", gameId);
            }
            if (!Tools.isEmpty(roomId)) {
                data.a("GameRoomId", roomId);
            }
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
        roomId = data.i("GameRoomId");
        userId = data.i("GameUserId");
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
