/*
 * Uploads one local file as a multipart parameter and expects an UploadResponse carrying the
 * file's address.
 */
package com.bellenor.clover.individual.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.http.HttpFile;
import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.individual.constants.RequestParam;
import com.bellenor.clover.individual.response.UploadResponse;
import com.bellenor.clover.service.login.IUserInfoService;

import java.io.File;

public class UploadImageRequest extends BaseRequest<UploadResponse> {

    public void upload(String uploadPath,@NonNull String filePath,@Nullable String accountName, @Nullable String sessionId){
        // uploadPath is appended to "upload" with no separator, so it must bring its own, e.g.
        // "/avatar" gives "upload/avatar".
        setPath(RequestParam.PATH_UPLOAD_IMAGE_FILE+ uploadPath);
        setSecure(true);
        // Explicit credentials are used only when both are non-empty; if either is missing, both
        // come from the logged-in user's info instead.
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
        HttpFile httpFile = new HttpFile(new File(filePath));
        // The file is sent under the uploadFile parameter name.
        addFileParam(RequestParam.PARAM_UPLOAD_FILE,httpFile);
        send();
    }
}
