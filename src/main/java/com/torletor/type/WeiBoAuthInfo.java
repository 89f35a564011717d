/*
 * Immutable result of a Weibo authorization: the constructor fixes the access token and user id,
 * and getters only read them.
 */
package com.torletor.type;

/**
 * 微博授权结果
 */
public class WeiBoAuthInfo {

    private final String token;
    private final String uid;

    public WeiBoAuthInfo(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
