/*
 * Requests the games a user plays most, parsed as GameListResponse.
 */
package com.bellenor.clover.individual.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.bizlib.config.HostConfig;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.individual.constants.RequestParam;
import com.bellenor.clover.individual.response.GameListResponse;
import com.bellenor.clover.service.login.IUserInfoService;

public class PlayTopRequest extends BaseRequest<GameListResponse>{

    public void fetch(String uid){
        // Unlike the other requests here, the path is a full address built from the configured
        // scheme and game API host plus the fixed path.
        setPath(HostConfig.getScheme()+HostConfig.getApiGameHost()+RequestParam.PATH_OFTEN_PLAY_GAME_LIST);
        setSecure(true);
        addParam(RequestParam.PARAM_UID,uid) ;
        IUserInfoService service = ModuleManager.getInstance().get(IUserInfoService.class);
        // Credentials are added only when both the service and its current user info exist;
        // otherwise only uid is sent.
        if (service != null && service.getUserInfo() != null){
            addParam("accountId",service.getUserInfo().getAccountId());
            addParam("sessionId",service.getUserInfo().getSessionId());
        }
        send();
    }
}
