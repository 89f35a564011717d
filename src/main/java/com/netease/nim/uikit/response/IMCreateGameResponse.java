/*
 * Maps the reply's data object onto a nested Room and exposes its roomId, returning null when data
 * is absent.
 */
package com.netease.nim.uikit.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 聊天中创建游戏房间的结果：data.roomId
 */
public class IMCreateGameResponse extends BaseResponse {

    @JsonProperty("data")
    private Room room;

    public String getRoomId() {
        return room == null ? null : room.roomId;
    }

    /**
     * Unknown fields inside data are skipped, so only roomId is read.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class Room {
        @JsonProperty("roomId")
        String roomId;
    }
}
