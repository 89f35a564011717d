/*
 * Server response whose JSON "data" array is read into a list of GameUserInfo entries; status and
 * result come from BaseResponse.
 */
package com.bellenor.clover.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.type.GameUserInfo;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class GameUserInfoListResponse extends BaseResponse {

    @JsonProperty("data")
    private ArrayList<GameUserInfo> gameUserInfos;


    public ArrayList<GameUserInfo> getGameUserInfos() {
        return gameUserInfos;
    }
}
