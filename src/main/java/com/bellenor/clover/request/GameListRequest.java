/*
 * Requests the list of games of a given numeric type from the game host's /game/list endpoint.
 */
package com.bellenor.clover.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.bizlib.config.HostConfig;
import com.bellenor.clover.response.GameInfoListResponse;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.login.IUserInfoService;

public class GameListRequest extends BaseRequest<GameInfoListResponse>{


    public GameListRequest() {

    }

    public void listGames(int type) {
        setPath(HostConfig.getScheme() + HostConfig.getApiGameHost() + "/game/list");
        setSecure(true);

        // Session parameters are added only when the user-info service exists and returns user
        // info; if either is null, the request still goes out with only the type.
        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        if (userInfoService != null && userInfoService.getUserInfo() != null) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }

        // The type is sent as its decimal string, so 2 becomes "2".
        addParam("type", String.valueOf(type));
        send();
    }
}
