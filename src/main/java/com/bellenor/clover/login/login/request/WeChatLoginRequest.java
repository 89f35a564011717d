/*
 * WeChat login request: besides the token it carries the openid and unionid, and it reports type
 * code 0.
 */
package com.bellenor.clover.login.login.request;

import android.support.annotation.NonNull;

/**
 * 微信登录
 */
public class WeChatLoginRequest extends LoginRequest {

    /**
     * Stored as given; the presenter fills both from the WeChat user info reply.
     */
    private String openid;
    private String unionid;

    public WeChatLoginRequest(@NonNull String token, @NonNull String openid, @NonNull String unionid) {
        this.token = token;
        this.openid = openid;
        this.unionid = unionid;
    }

    @Override
    public int getType() {
        return 0;
    }

    @NonNull
    public String getOpenid() {
        return openid;
    }

    @NonNull
    public String getUnionid() {
        return unionid;
    }

}
