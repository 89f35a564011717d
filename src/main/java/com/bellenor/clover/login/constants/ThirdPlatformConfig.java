package com.bellenor.clover.login.constants;

import com.torletor.config.ConfigSetting;

/**
 * 微信开放平台配置：应用 id 与分享、支付用的同一个。The secret is not in the sources: a placeholder.
 */
public final class ThirdPlatformConfig {

    private ThirdPlatformConfig() {
    }

    /**
     * Read from ConfigSetting on every call.
     */
    public static String getWxAppId() {
        return ConfigSetting.getWxId();
    }

    public static String getWxAppSecret() {
        return "example-wx-secret";
    }
}
