/*
 * Server response whose JSON "data" object is read into a CheckGameInfo; status and result come
 * from BaseResponse.
 */
package com.bellenor.clover.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.type.CheckGameInfo;

import org.codehaus.jackson.annotate.JsonProperty;

public class CheckGameInfoResponse extends BaseResponse {

    @JsonProperty("data")
    private CheckGameInfo checkGameInfo;

    public CheckGameInfo getCheckGameInfo() {
        return checkGameInfo;
    }
}
