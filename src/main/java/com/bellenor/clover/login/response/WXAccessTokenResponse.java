/*
 * Maps the WeChat access-token reply to the token, the openid and the error code and message. If
 * the reply has no result field, the inherited result stays -1 and isSuccessful is false even when
 * a token is present.
 */
package com.bellenor.clover.login.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 微信 access_token 接口的结果；出错时只有 errcode 与 errmsg
 */
public class WXAccessTokenResponse extends BaseResponse {

    @JsonProperty("access_token")
    private String accessToken;
    @JsonProperty("openid")
    private String openid;
    @JsonProperty("errcode")
    private String errcode;
    @JsonProperty("errmsg")
    private String errmsg;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
