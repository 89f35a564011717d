/*
 * Reads or updates the current user's personal info on the same "userInfo" path, and both calls
 * expect a PersonalInfoResponse. Each method picks credentials the same way: the passed account
 * and session when both are non-empty, otherwise the logged-in user's. fetch adds parameters one
 * by one, while update collects them in a map and sets them in one call.
 */
package com.bellenor.clover.individual.request;

import android.support.annotation.Nullable;

import com.zenlenix.json.JsonAgent;
import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.individual.constants.RequestParam;
import com.bellenor.clover.individual.response.PersonalInfoResponse;
import com.bellenor.clover.service.individual.PersonalInfo;
import com.bellenor.clover.service.login.IUserInfoService;

import java.util.HashMap;

public class UserInfoRequest extends BaseRequest<PersonalInfoResponse> {

    public void fetch(@Nullable String accountName, @Nullable String sessionId) {
        setPath(RequestParam.PATH_UPDATE_PERSONAL_INFO);
        setSecure(true);
        // If only one of the two values is given, it is ignored and both are taken from the
        // service.
        if (Tools.notEmpty(accountName) && Tools.notEmpty(sessionId)) {
            addParam("accountId", accountName);
            addParam("sessionId", sessionId);
        } else {
            IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
            if (userInfoService != null) {
                addParam("accountId", userInfoService.getUserInfo().getAccountId());
                addParam("sessionId", userInfoService.getUserInfo().getSessionId());
            }
        }
        send();
    }

    public void update(PersonalInfo personalInfo, @Nullable String accountName, @Nullable String sessionId) {
        setPath(RequestParam.PATH_UPDATE_PERSONAL_INFO);
        setSecure(true);
        // The map holds string values only, which is why personal info is serialized to JSON
        // before being added.
        HashMap<String, String> params = new HashMap<>();
        if (Tools.notEmpty(accountName) && Tools.notEmpty(sessionId)) {
            params.put("accountId", accountName);
            params.put("sessionId", sessionId);
        } else {
            IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
            if (userInfoService != null) {
                params.put("accountId", userInfoService.getUserInfo().getAccountId());
                params.put("sessionId", userInfoService.getUserInfo().getSessionId());
            }
        }

        // A null personalInfo still sends the update, carrying the credentials alone.
        if (personalInfo != null) {
            params.put(RequestParam.PARAM_PERSONAL_INFO, JsonAgent.serialize(personalInfo));
        }
        setParams(params);
        send();
    }
}
