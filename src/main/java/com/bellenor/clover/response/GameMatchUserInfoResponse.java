/*
 * Server response whose JSON "data" object is read into a GameMatchUserInfo, held in a
 * package-visible field.
 */
package com.bellenor.clover.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.type.GameMatchUserInfo;

import org.codehaus.jackson.annotate.JsonProperty;

public class GameMatchUserInfoResponse extends BaseResponse {

    @JsonProperty("data")
    GameMatchUserInfo gameMatchUserInfo;

    public GameMatchUserInfo getGameMatchUserInfo() {
        return gameMatchUserInfo;
    }
}
