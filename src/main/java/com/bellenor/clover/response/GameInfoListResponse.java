/*
 * Server response whose JSON "data" array is read into a list of GameInfo entries; status and
 * result come from BaseResponse.
 */
package com.bellenor.clover.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.service.game.GameInfo;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class GameInfoListResponse extends BaseResponse {

    @JsonProperty("data")
    private ArrayList<GameInfo> gameInfos;

    public ArrayList<GameInfo> getGameInfos() {
        return gameInfos;
    }
}
