/*
 * Base of all login requests: it holds the auth token and a numeric login type.
 */
package com.bellenor.clover.login.login.request;

import android.support.annotation.NonNull;

public abstract class LoginRequest {

    String token;

    public abstract int getType();

    /**
     * 用户认证的Token
     */
    @NonNull
    public String getToken() {
        return token;
    }
}
