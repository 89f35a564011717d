/*
 * Carries a play-again request: the game id, the game type and the id of the user who sent it. The
 * inherited packData calls fillData to write these under the Params keys next to type 1.
 * SocialNotification.parse builds an instance and fills it through fromJson. ofGameAgainInfo then
 * records the sender as inviter and the logged-in account as invitee.
 */
package com.netease.nim.uikit.custom.notification.gameagain;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.utils.Tools;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.custom.common.Params;
import com.netease.nim.uikit.custom.notification.NotificationType;
import com.netease.nim.uikit.custom.notification.SocialNotification;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.social.GameAgainInfo;

/**
 * 再来一局申请自定义通知
 */
public class GameAgainNotification extends SocialNotification {
    private String gameId;
    private String userId;
    @GameInfo.GAME_TYPE
    private int gameType;

    public GameAgainNotification() {
        super(NotificationType.GAME_AGAIN_TYPE);
    }

    @Override
    protected void fillData(@NonNull JSONObject json) {
        try {
            // Empty ids are left out of the JSON entirely, so after a round trip an empty string
            // comes back as whatever getString gives for a missing key.
            if (!Tools.isEmpty(this.gameId)) {
                json.put(Params.KEY_GAMEID, gameId);
            }
            // gameType is written even when it was never set, in which case the int default 0 is
            // sent.
            json.put(Params.KEY_GAME_TYPE, gameType);
            if (!Tools.isEmpty(userId)) {
                json.put(Params.KEY_GAME_USERID, userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fromJson(@NonNull JSONObject json) {
        // Absent keys leave the ids as whatever json.getString returns for a missing key, and callers
        // should not assume they are non-null.
        this.gameId = json.getString(Params.KEY_GAMEID);
        // fastjson's getIntValue returns 0 when the key is absent, so a missing game type reads
        // back as 0 instead of failing.
        this.gameType = json.getIntValue(Params.KEY_GAME_TYPE);
        this.userId = json.getString(Params.KEY_GAME_USERID);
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
    public GameAgainInfo ofGameAgainInfo() {
        // Returns a fresh object with type 1. The inviter comes from the payload's userId, while
        // the invitee is the account NimUIKit reports on this device at call time, not a value
        // from the payload.
        GameAgainInfo info = new GameAgainInfo();
        info.setType(1);
        info.setInviterId(userId);
        info.setInviteeId(NimUIKit.getAccount());
        return info;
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
