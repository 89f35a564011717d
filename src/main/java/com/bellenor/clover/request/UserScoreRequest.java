/*
 * Loads a score for one game from the game host's /game/user/score endpoint.
 */
package com.bellenor.clover.request;

import android.support.annotation.NonNull;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.bizlib.config.HostConfig;
import com.bellenor.clover.response.GameScoreResponse;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.login.IUserInfoService;

public class UserScoreRequest extends BaseRequest<GameScoreResponse>{


    public void loadUserScore(@NonNull String gameId) {
        setPath(HostConfig.getScheme() + HostConfig.getApiGameHost() + "/game/user/score");
        setSecure(true);
        addParam("gameId", gameId);

        // gameId is always sent; accountId and sessionId are added after it only when the
        // user-info service and its user info are both non-null.
        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getUserInfo() != null) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }

        send();
    }
}
