/*
 * Carries the reply to a game invitation: game id, room id, game URL and the id of the invitation
 * message. Setters fill the fields before sending. packData writes them under the keys GameId,
 * GameRoomId, GameUrl and GameInvitationMessageId, and parseData reads the same keys back.
 */
package com.netease.nim.uikit.custom.attachment.game;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.utils.Tools;
import com.netease.nim.uikit.custom.attachment.CustomAttachType;
import com.netease.nim.uikit.custom.attachment.CustomAttachment;

/**
 * 接受游戏邀请。
 */
public class GameAcceptAttachment extends CustomAttachment {
    /**
     * All four are plain strings passed unchanged between setters, JSON and getters.
     */
    private String gameId;
    private String roomId;
    private String gameUrl;
    private String inviteId;

    public GameAcceptAttachment() {
        super(CustomAttachType.GAME_ACCEPT_TYPE);
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getInviteId() {
        return inviteId;
    }

    public String getRoomId() {
        return roomId;
    }

    @NonNull
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            // Fields rejected by Tools.isEmpty are left out of the JSON, so they read back as null
            // on the other side.
            if (!Tools.isEmpty(gameId)) {
                data.put("GameId", gameId);
            }
            if (!Tools.isEmpty(roomId)) {
                data.put("GameRoomId", roomId);
            }
            if (!Tools.isEmpty(gameUrl)) {
                data.put("GameUrl", gameUrl);
            }
            if (!Tools.isEmpty(inviteId)) {
                data.put("GameInvitationMessageId", inviteId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(@NonNull JSONObject data) {
        // fastjson's getString returns null for an absent key, so a missing field leaves its value
        // null.
        gameId = data.getString("GameId");
        roomId = data.getString("GameRoomId");
        gameUrl = data.getString("GameUrl");
        inviteId = data.getString("GameInvitationMessageId");
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
