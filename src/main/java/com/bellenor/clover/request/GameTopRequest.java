/*
 * Requests the top ranking for one game from the game host's /game/top endpoint, with the user's
 * account and session when they are known.
 */
package com.bellenor.clover.request;

import android.support.annotation.NonNull;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.bizlib.config.HostConfig;
import com.bellenor.clover.response.GameUserInfoListResponse;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.login.IUserInfoService;

public class GameTopRequest extends BaseRequest<GameUserInfoListResponse>{

    public void loadTop(@NonNull String gameId) {
        setPath(HostConfig.getScheme() + HostConfig.getApiGameHost() + "/game/top");
        setSecure(true);
        addParam("gameId", gameId);

        // Without a registered user-info service or user info, only gameId is sent; otherwise
        // accountId and sessionId follow it.
        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getUserInfo() != null) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }

        send();
    }
}
