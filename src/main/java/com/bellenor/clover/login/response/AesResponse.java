/*
 * Response envelope that adds a data field to BaseResponse, which Jackson fills from the JSON
 * "data" key as an AesInfo.
 */
package com.bellenor.clover.login.response;

import android.support.annotation.Keep;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.login.type.AesInfo;

import org.codehaus.jackson.annotate.JsonProperty;

@Keep
public class AesResponse extends BaseResponse {

    @JsonProperty("data")
    private AesInfo data;

    public AesInfo getData() {
        return data;
    }
}
