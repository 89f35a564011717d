/*
 * Plain pair of an account id and a user type annotated with GameConstants.USER_TYPE;
 * IMCreateGameRequest serializes a list of these into its userList param.
 */
package com.netease.nim.uikit.type;

import com.bellenor.clover.service.game.GameConstants;

public class GameUser {
    private String accountId;
    @GameConstants.USER_TYPE
    private int userType;

    public String getAccountId() {
        return accountId;
    }

    @GameConstants.USER_TYPE
    public int getUserType() {
        return userType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setUserType(@GameConstants.USER_TYPE int userType) {
        this.userType = userType;
    }
}
