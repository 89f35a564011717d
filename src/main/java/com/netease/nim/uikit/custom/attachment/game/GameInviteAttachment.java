/*
 * Holds a game invitation: game picture, name, id and URL, send time, peer type, state, result
 * record and winner avatar. Setters fill it before sending, and packData and parseData map each
 * field to a Game-prefixed JSON key. The one-minute validity is derived from sendTime, while
 * isOverTime, isStart and isFinish read the state field.
 */
package com.netease.nim.uikit.custom.attachment.game;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.utils.Tools;
import com.netease.nim.uikit.custom.attachment.CustomAttachParser;
import com.netease.nim.uikit.custom.attachment.CustomAttachType;
import com.netease.nim.uikit.custom.attachment.CustomAttachment;
import com.bellenor.clover.service.game.GameConstants;

/**
 * 游戏邀请。
 */
public class GameInviteAttachment extends CustomAttachment {
    /**
     * State and record codes share numbers: START and UNSTART are 1, CANCEL and WIN are 2, DRAW
     * and FINISH are 3. A value's meaning depends on the field it sits in.
     */
    public static final int START = 1;
    public static final int UNSTART = 1;
    public static final int CANCEL = 2;
    public static final int DRAW = 3;
    public static final int WIN = 2;
    public static final int FINISH = 3;
    private String picUrl;
    private String name;
    private String gameId;
    private String gameUrl;
    private long sendTime;
    /**
     * A fresh invitation starts with state 3 and record 1.
     */
    @Status
    private int state = DRAW;
    @Record
    private int record = UNSTART;
    private String victoryAvatarUrl;
    @GameConstants.USER_TYPE
    private int peerType = 0;

    public GameInviteAttachment() {
        super(CustomAttachType.GAME_INVITE_TYPE);
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    /**
     * Milliseconds left of the one-minute window. Sent 45000 ms ago gives 15000, which fits
     * GameCountDown's (0, 60000] range; past the window the value goes negative.
     */
    public long getLimitTime() {
        return getSendTime() + 1000 * 60 - System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }

    @GameConstants.USER_TYPE
    public int getPeerType() {
        return peerType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getRecord() {
        return record;
    }

    public long getSendTime() {
        return sendTime;
    }

    @Status
    public int getState() {
        return state;
    }

    public String getVictoryAvatarUrl() {
        return victoryAvatarUrl;
    }

    public boolean isFinish() {
        return getState() == FINISH;
    }

    /**
     * Counts as overdue either when the state is CANCEL or when the window has run out, whatever
     * the state.
     */
    public boolean isOverTime() {
        return getState() == CANCEL || getLimitTime() <= 0;
    }

    public boolean isStart() {
        return getState() == START;
    }

    @NonNull
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            if (!Tools.isEmpty(picUrl)) {
                data.put("GameImageUrl", picUrl);
            }
            if (!Tools.isEmpty(name)) {
                data.put("GameName", name);
            }
            // The four numeric fields are always written, while strings rejected by Tools.isEmpty
            // are left out.
            data.put("GameStatus", state);
            data.put("GameSendTime", sendTime);
            if (!Tools.isEmpty(gameId)) {
                data.put("GameId", gameId);
            }
            if (!Tools.isEmpty(gameUrl)) {
                data.put("GameUrl", gameUrl);
            }
            data.put("GameUserType", peerType);
            data.put("GameRecord", record);
            if (!Tools.isEmpty(victoryAvatarUrl)) {
                data.put("GameVictoryAvatarUrl", victoryAvatarUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(@NonNull JSONObject data) {
        picUrl = data.getString("GameImageUrl");
        name = data.getString("GameName");
        // getIntValue and getLongValue give 0 for absent keys, so a message without GameRecord
        // reads back as 0 rather than the UNSTART default. Missing strings become null.
        state = data.getIntValue("GameStatus");
        sendTime = data.getLongValue("GameSendTime");
        gameId = data.getString("GameId");
        gameUrl = data.getString("GameUrl");
        peerType = data.getIntValue("GameUserType");
        record = data.getIntValue("GameRecord");
        victoryAvatarUrl = data.getString("GameVictoryAvatarUrl");
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeerType(@GameConstants.USER_TYPE
                                    int peerType) {
        this.peerType = peerType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setState(@Status int state) {
        this.state = state;
    }

    public void setVictoryAvatarUrl(String victoryAvatarUrl) {
        this.victoryAvatarUrl = victoryAvatarUrl;
    }

    /**
     * Same packing as the base class; the send flag is not used.
     */
    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(this.type, packData());
    }

    /**
     * Bare marker annotations for the record and state fields; they declare no members.
     */
    @interface Record {
    }

    @interface Status {
    }
}
