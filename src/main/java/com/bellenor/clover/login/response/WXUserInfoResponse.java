/*
 * Maps the WeChat user-info reply to the openid, unionid, nickname, sex, avatar URL and the error
 * fields, all kept as strings. If the reply has no result field, the inherited result stays -1, so
 * callers check the error code or the fields themselves instead of isSuccessful.
 */
package com.bellenor.clover.login.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 微信用户信息；sex "1" 男 "2" 女
 */
public class WXUserInfoResponse extends BaseResponse {

    @JsonProperty("openid")
    private String openid;
    @JsonProperty("unionid")
    private String unionid;
    @JsonProperty("nickname")
    private String nickname;
    /**
     * Kept as text such as "1" or "2" and not parsed into a number.
     */
    @JsonProperty("sex")
    private String sex;
    @JsonProperty("headimgurl")
    private String headimgurl;
    @JsonProperty("errcode")
    private String errcode;
    @JsonProperty("errmsg")
    private String errmsg;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
