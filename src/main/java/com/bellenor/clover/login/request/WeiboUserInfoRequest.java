/*
 * Fetches a Weibo user's profile with a GET to users/show.json, putting the token and uid into the
 * URL and sending through sendWithoutDefaultParams.
 */
package com.bellenor.clover.login.request;

import com.zenlenix.utils.UrlUtils;
import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.login.response.WeiboUserInfoResponse;

import java.util.HashMap;

public class WeiboUserInfoRequest extends BaseRequest<WeiboUserInfoResponse> {
    public void request(String accessToken, String uid) {
        setMethod("GET");

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("uid", uid);
        setPath(UrlUtils.mergeUrlParams("https://api.weibo.com/2/users/show.json", params));
        sendWithoutDefaultParams();
    }
}
