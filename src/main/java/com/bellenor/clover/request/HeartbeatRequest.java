/*
 * Sends a heartbeat to user/heartbeat carrying the cached longitude and latitude, plus the account
 * and session when a user is known.
 */
package com.bellenor.clover.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.login.IUserInfoService;

public class HeartbeatRequest extends BaseRequest<BaseResponse> {

    public HeartbeatRequest() {
    }

    public void heartbeat() {
        // Passed without a scheme or host, unlike the game-host requests that build a full URL.
        setPath("user/heartbeat");
        setSecure(true);

        // Coordinates are read from the CacheInfo singleton at call time and turned into strings
        // with String.valueOf.
        addParam("longitude",String.valueOf(CacheInfo.getInstance().getLongitude()));
        addParam("latitude",String.valueOf(CacheInfo.getInstance().getLatitude()));
        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getUserInfo() != null) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }

        send();
    }
}
