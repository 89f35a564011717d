/*
 * Gets and sets the current UserInfo kept by an implementation.
 */
package com.bellenor.clover.service.login;

public interface IUserInfoService {

    UserInfo getUserInfo();

    void setUserInfo(UserInfo userInfo);
}
