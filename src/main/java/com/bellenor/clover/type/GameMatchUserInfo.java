/*
 * Jackson-mapped match result; unknown JSON fields are ignored, so extra fields from the server do
 * not break parsing.
 */
package com.bellenor.clover.type;

import java.util.ArrayList;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 匹配结果：房间号与房间内的用户
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GameMatchUserInfo {
    private String roomId;
    /**
     * Null when the JSON lacks the field; the getter returns this same list object.
     */
    private ArrayList<GameUserInfo> gameUserInfos;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public ArrayList<GameUserInfo> getGameUserInfos() {
        return gameUserInfos;
    }

    public void setGameUserInfos(ArrayList<GameUserInfo> gameUserInfos) {
        this.gameUserInfos = gameUserInfos;
    }
}
