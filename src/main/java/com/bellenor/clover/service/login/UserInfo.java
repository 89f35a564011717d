/*
 * Holds a user id and a user name, both fixed at construction.
 */
package com.bellenor.clover.service.login;

public class UserInfo {

    private String userId;//用户ID
    private String userName;//用户名

    public UserInfo() {
    }

    public UserInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Alias accessors: getAccountId returns userId and getSessionId returns userName, the same
     * fields the plain getters return.
     */
    public String getAccountId() {
        return userId;
    }

    public String getSessionId() {
        return userName;
    }
}
