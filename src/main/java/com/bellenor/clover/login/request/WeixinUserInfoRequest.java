/*
 * Requests a WeChat user's profile for the given access token and open id, parsed as
 * WXUserInfoResponse.
 */
package com.bellenor.clover.login.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.login.response.WXUserInfoResponse;

public class WeixinUserInfoRequest extends BaseRequest<WXUserInfoResponse> {
    public void request(String accessToken, String openId) {
        setPath("https://api.weixin.qq.com/sns/userinfo");
        addParam("access_token", accessToken);
        addParam("openId", openId);
        send();
    }
}
