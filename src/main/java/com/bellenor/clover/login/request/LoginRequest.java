/*
 * Sends the login call to the user-center host with the login fields encrypted. The source, device
 * id, access token and platform-specific ids are joined into a query string and AES-encrypted with
 * the hex-decoded key. The result is sent hex-encoded as "params", alongside the plain aesId and
 * deviceId.
 */
package com.bellenor.clover.login.request;

import android.support.annotation.NonNull;

import com.zenlenix.utils.CryptoUtils;
import com.zenlenix.utils.DeviceInfo;
import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.bizlib.config.HostConfig;
import com.bellenor.clover.login.login.request.WeChatLoginRequest;
import com.bellenor.clover.login.login.request.WeiboLoginRequest;
import com.bellenor.clover.login.response.DataResponse;
import com.bellenor.clover.login.session.LoginInfoCodec;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseRequest<DataResponse> {
    /**
     * The loginRequest parameter's type shares its simple name with this class, hence the fully
     * qualified type.
     */
    public void login(@NonNull String aesId, @NonNull String aesKey, @NonNull com.bellenor.clover.login.login.request.LoginRequest loginRequest) {
        setPath(HostConfig.getScheme() + HostConfig.getUcHost() + "/api/login");
        Map<String, String> params = new HashMap<>();
        params.put("id", aesId);
        Map<String, String> required = new HashMap<String, String>();
        required.put("source", String.valueOf(loginRequest.getType()));
        required.put("uniqueID", DeviceInfo.getInstance().getDeviceId());
        required.put("access_token", loginRequest.getToken());
        // Type 0 must be a WeChatLoginRequest and type 4 a WeiboLoginRequest, or the cast throws;
        // other types send only the common fields.
        if (loginRequest.getType() == 0) {
            required.put("openId", ((WeChatLoginRequest) loginRequest).getOpenid());
            required.put("unionId", ((WeChatLoginRequest) loginRequest).getUnionid());
        } else if (loginRequest.getType() == 4) {
            required.put("uid", ((WeiboLoginRequest) loginRequest).getUid());
        }
        try {
            String requiredQueryStr = LoginInfoCodec.toQueryString(required);
            byte[] bytes = CryptoUtils.encryptAes(CryptoUtils.hexToBytes(aesKey), requiredQueryStr.getBytes("utf-8"));
            String requiredEncoded = CryptoUtils.bytesToHex(bytes);
            params.put("params", requiredEncoded);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("deviceId", DeviceInfo.getInstance().getDeviceId());
        setParams(params);
        send();
    }
}
