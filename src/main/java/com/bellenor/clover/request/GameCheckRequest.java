/*
 * Sends a check for one game and a cost amount to the game host's /game/check endpoint, with the
 * user's account and session when they are known.
 */
package com.bellenor.clover.request;

import android.support.annotation.NonNull;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.bizlib.config.HostConfig;
import com.bellenor.clover.response.CheckGameInfoResponse;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.login.IUserInfoService;

public class GameCheckRequest extends BaseRequest<CheckGameInfoResponse>{


    /**
     * The path is a full URL built from the configured scheme and game host. accountId and
     * sessionId are added only when user info exists; otherwise only gameId and cost are sent.
     */
    public void checkGame(@NonNull String gameId, long cost) {
        setPath(HostConfig.getScheme() + HostConfig.getApiGameHost() + "/game/check");
        setSecure(true);

        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getUserInfo() != null) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }

        addParam("gameId", gameId);
        addParam("cost", String.valueOf(cost));

        send();
    }
}
