/*
 * Pairs a user id with a token; the no-argument constructor leaves both null.
 */
package com.bellenor.clover.service.login;

public final class LoginData {
    private String userId;
    private String token;

    public LoginData() {
    }

    public LoginData(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
