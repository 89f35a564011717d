/*
 * Server response whose JSON "data" object is read into a GameScoreInfo; status and result come
 * from BaseResponse.
 */
package com.bellenor.clover.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.type.GameScoreInfo;

import org.codehaus.jackson.annotate.JsonProperty;

public class GameScoreResponse extends BaseResponse {

    @JsonProperty("data")
    private GameScoreInfo gameScoreInfo;

    public GameScoreInfo getGameScoreInfo() {
        return gameScoreInfo;
    }
}
