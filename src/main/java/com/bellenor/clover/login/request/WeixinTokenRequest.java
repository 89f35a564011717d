/*
 * Exchanges a WeChat authorization code for an access token, sending the app id and secret from
 * ThirdPlatformConfig with grant_type authorization_code; LoginServiceImpl reads the open id from
 * the WXAccessTokenResponse.
 */
package com.bellenor.clover.login.request;

import android.support.annotation.NonNull;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.login.constants.ThirdPlatformConfig;
import com.bellenor.clover.login.response.WXAccessTokenResponse;

public class WeixinTokenRequest extends BaseRequest<WXAccessTokenResponse> {
    public void request(@NonNull String code) {
        setPath("https://api.weixin.qq.com/sns/oauth2/access_token");
        addParam("appid", ThirdPlatformConfig.getWxAppId());
        addParam("secret", ThirdPlatformConfig.getWxAppSecret());
        addParam("code", code);
        addParam("grant_type", "authorization_code");
        send();
    }
}
