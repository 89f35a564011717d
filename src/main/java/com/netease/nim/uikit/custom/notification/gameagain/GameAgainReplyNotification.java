/*
 * Carries a reply to a play-again request with a game id, a room id and a user id. fillData writes
 * each non-empty one under its Params key. fromJson reads all three back with getString.
 * ofGameAgainInfo passes the user id as inviter and puts the room id into the info's game id
 * field; gameId itself is not copied into the info.
 */
package com.netease.nim.uikit.custom.notification.gameagain;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.utils.Tools;
import com.netease.nim.uikit.custom.common.Params;
import com.netease.nim.uikit.custom.notification.NotificationType;
import com.netease.nim.uikit.custom.notification.SocialNotification;
import com.bellenor.clover.service.social.GameAgainInfo;

/**
 * 再来一局回复自定义通知
 */
public class GameAgainReplyNotification extends SocialNotification {
    private String gameId;
    private String roomId;
    private String userId;

    public GameAgainReplyNotification() {
        super(NotificationType.GAME_AGAIN_REPLY_TYPE);
    }

    @Override
    protected void fillData(@NonNull JSONObject json) {
        try {
            // Any exception in this block is caught without logging; keys put before it stay in
            // the JSON, and later ones are skipped.
            if (!Tools.isEmpty(this.gameId)) {
                json.put(Params.KEY_GAMEID, gameId);
            }
            if (!Tools.isEmpty(roomId)) {
                json.put(Params.KEY_ROOMID, roomId);
            }
            if (!Tools.isEmpty(userId)) {
                json.put(Params.KEY_GAME_USERID, userId);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void fromJson(@NonNull JSONObject json) {
        this.gameId = json.getString(Params.KEY_GAMEID);
        roomId = json.getString(Params.KEY_ROOMID);
        userId = json.getString(Params.KEY_GAME_USERID);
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
    public GameAgainInfo ofGameAgainInfo() {
        // Type 3, with the inviter taken from userId. Example: roomId "r1" and gameId "g1" produce
        // an info whose game id is "r1".
        GameAgainInfo info = new GameAgainInfo();
        info.setType(3);
        info.setInviterId(userId);
        info.setGameId(roomId);
        return info;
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
