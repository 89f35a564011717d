/*
 * Holds the nickname, avatar URL and gender from a Weibo user-info answer, which Jackson maps from
 * the JSON keys screen_name, profile_image_url and gender.
 */
package com.bellenor.clover.login.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 微博用户信息；gender "m" 男 "f" 女
 */
public class WeiboUserInfoResponse extends BaseResponse {

    /**
     * There are no setters, so Jackson fills these private fields through the annotations.
     */
    @JsonProperty("screen_name")
    private String nickName;
    @JsonProperty("profile_image_url")
    private String headImageUrl;
    @JsonProperty("gender")
    private String gender;

    public String getNickName() {
        return nickName;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getGender() {
        return gender;
    }
}
