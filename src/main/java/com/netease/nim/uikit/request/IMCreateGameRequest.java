/*
 * Builds and sends the request that creates a game match from chat. The path is the configured
 * game API host plus /match/imCreate, with setSecure(true). The params carry the game id, the
 * player list and the add-score value.
 */
package com.netease.nim.uikit.request;

import com.zenlenix.json.JsonAgent;
import com.netease.nim.uikit.response.IMCreateGameResponse;
import com.netease.nim.uikit.type.GameUser;
import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.bizlib.config.HostConfig;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.login.IUserInfoService;

import java.util.List;

public class IMCreateGameRequest extends BaseRequest<IMCreateGameResponse> {
    public void createGame(String gameId, List<GameUser> userList, String addScore) {
        setPath(HostConfig.getScheme() + HostConfig.getApiGameHost() + "/match/imCreate");
        setSecure(true);

        IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
        // Account and session ids are added only when the user info service and its user info both
        // exist; otherwise the request is sent without them.
        if (null != userInfoService && null != userInfoService.getUserInfo()) {
            addParam("accountId", userInfoService.getUserInfo().getAccountId());
            addParam("sessionId", userInfoService.getUserInfo().getSessionId());
        }

        addParam("gameId", gameId);
        // The whole player list goes out as one JSON string produced by JsonAgent, not as separate
        // params.
        addParam("userList", JsonAgent.serialize(userList));
        addParam("addScore", addScore);
        send();
    }
}
