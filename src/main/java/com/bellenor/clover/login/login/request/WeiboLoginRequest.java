/*
 * Weibo login request that carries the Weibo token and uid, with type code 4.
 */
package com.bellenor.clover.login.login.request;

import android.support.annotation.NonNull;

/**
 * 微博登录
 */
public class WeiboLoginRequest extends LoginRequest{

    /**
     * Set from the same auth info that the presenter checked as non-empty.
     */
    private String uid;

    public WeiboLoginRequest(@NonNull String token,@NonNull String uid) {
        this.token = token;
        this.uid = uid;
    }

    @Override
    public int getType() {
        return 4;
    }

    /** 新浪账号 */
    @NonNull
    public String getUid() {
        return uid;
    }
}
