/*
 * Response whose JSON data field is read as one string, next to the inherited result code.
 */
package com.bellenor.clover.login.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 登录结果：data 为加密后的十六进制串
 */
public class DataResponse extends BaseResponse {

    @JsonProperty("data")
    private String data;

    public String getData() {
        return data;
    }
}
