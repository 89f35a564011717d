/*
 * Login request that carries only a token; its type code is 1, against 0 for WeChat and 4 for
 * Weibo.
 */
package com.bellenor.clover.login.login.request;

import android.support.annotation.NonNull;

public class TokenLoginRequest extends LoginRequest {

    public TokenLoginRequest(@NonNull String token) {
        this.token = token;
    }

    @Override
    public int getType() {
        return 1;
    }
}
