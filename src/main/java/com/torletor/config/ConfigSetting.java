package com.torletor.config;

/**
 * 第三方平台的应用 id。The real ids are not in the sources: these are placeholders, like the
 * example hosts in HostConfig.
 */
public final class ConfigSetting {

    private static final String WX_ID = "wx0000000000000000";
    private static final String QQ_ID = "100000000";

    private ConfigSetting() {
    }

    /**
     * The same id is used to create the WeChat API for login and in the callback activity.
     */
    public static String getWxId() {
        return WX_ID;
    }

    public static String getQqId() {
        return QQ_ID;
    }
}
