/*
 * Drives matchmaking for a game through three calls to the game host: enter, result and cancel.
 * Each call posts to its own /match path and then calls send(). All three build a full URL from
 * the configured scheme and game host and add gameId, then add accountId and sessionId when the
 * user-info service has user info. The shown code keeps no state between calls, so any ordering,
 * such as calling result after enter, is left to the caller.
 */
package com.bellenor.clover.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.bizlib.config.HostConfig;
import com.bellenor.clover.response.GameMatchUserInfoResponse;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.login.IUserInfoService;

public class MatchRequest extends BaseRequest<GameMatchUserInfoResponse>{


    /**
     * Enter, result and cancel all build the same parameters (gameId plus optional session) and
     * differ only in the endpoint path.
     */
    public void enter(String gameId) {
        setPath(HostConfig.getScheme() + HostConfig.getApiGameHost() + "/match/enter");
        setSecure(true);
        addParam("gameId", gameId);

        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getUserInfo() != null) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }

        send();
    }


    /**
     * Asks /match/result about the game's match, using GameMatchUserInfoResponse as the response
     * type, the same as enter and cancel.
     */
    public void result(String gameId) {
        setPath(HostConfig.getScheme() + HostConfig.getApiGameHost() + "/match/result");
        setSecure(true);
        addParam("gameId", gameId);

        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getUserInfo() != null) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }

        send();
    }

    /**
     * Posts to /match/cancel for the game; without user info, only gameId is sent.
     */
    public void cancel(String gameId) {
        setPath(HostConfig.getScheme() + HostConfig.getApiGameHost() + "/match/cancel");
        setSecure(true);
        addParam("gameId", gameId);

        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getUserInfo() != null) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }

        send();
    }
}
