package com.netease.nim.uikit.custom.attachment.game;

import android.support.annotation.NonNull;

import com.a.a.e;
import com.zenlenix.utils.Tools;
import com.netease.nim.uikit.custom.attachment.CustomAttachType;
import com.netease.nim.uikit.custom.attachment.CustomAttachment;

/**
 * 接受游戏邀请。
 */
public class GameAcceptAttachment extends CustomAttachment {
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
    protected e packData() {
        e data = new e();
        try {
            if (!Tools.isEmpty(gameId)) {
                data.a("GameId", gameId);
            }
            if (!Tools.isEmpty(roomId)) {
                data.a("GameRoomId", roomId);
            }
            if (!Tools.isEmpty(gameUrl)) {
                data.a("GameUrl", gameUrl);
            }
            if (!Tools.isEmpty(inviteId)) {
                // The key names here must match parseData exactly, as receivers on other clients
                // read them.
                data.a("GameInvitationMessageId", inviteId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(@NonNull e data) {
        // Each field is replaced even when its key is absent.
        gameId = data.i("GameId");
        roomId = data.i("GameRoomId");
        gameUrl = data.i("GameUrl");
        inviteId = data.i("GameInvitationMessageId");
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
