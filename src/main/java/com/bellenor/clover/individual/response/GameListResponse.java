/*
 * Response body whose "data" field Jackson deserializes into a list of GameInfo, read through
 * getGames.
 */
package com.bellenor.clover.individual.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.service.game.GameInfo;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class GameListResponse extends BaseResponse {

    /**
     * Jackson fills this private field through the annotation, so no setter is needed.
     */
    @JsonProperty("data")
    private ArrayList<GameInfo> games;

    public ArrayList<GameInfo> getGames() {
        return games;
    }
}
