/*
 * Builds and sends the app-init call to the user-center host, reporting the app version, product
 * name and device details; the response is parsed as AesResponse.
 */
package com.bellenor.clover.login.request;

import com.zenlenix.utils.DeviceInfo;
import com.zenlenix.utils.HashUtils;
import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.bizlib.config.AppConfig;
import com.bellenor.clover.bizlib.config.HostConfig;
import com.bellenor.clover.login.response.AesResponse;

import java.util.HashMap;

public class InitMobAppRequest extends BaseRequest<AesResponse> {

    public void request() {
        setPath(HostConfig.getScheme() + HostConfig.getUcHost() + "/api/initMobApp");
        HashMap<String, String> map = new HashMap<>();
        map.put("pdtVersion", AppConfig.getInstance().getVersionName());
        map.put("platform", AppConfig.getInstance().getProductName());
        map.put("mac", DeviceInfo.getInstance().getMac());
        map.put("systemName", DeviceInfo.getInstance().getSystemName());
        map.put("systemVersion", DeviceInfo.getInstance().getSystemVersion());
        map.put("resolution", DeviceInfo.getInstance().getResolution());
        // uniqueID is the lowercased MD5 of the device id, while deviceId below sends the raw id,
        // so the server receives both forms.
        map.put("uniqueID", HashUtils.md5(DeviceInfo.getInstance().getDeviceId()).toLowerCase());
        map.put("deviceType", DeviceInfo.getInstance().getDeviceType());
        map.put("deviceId", DeviceInfo.getInstance().getDeviceId());
        setParams(map);
        send();
    }
}
