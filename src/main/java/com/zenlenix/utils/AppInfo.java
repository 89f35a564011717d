/*
 * Process-wide singleton that answers app-level questions from the Application handed to init.
 * getAppIdSuffix reads the manifest through that Application, so init must run first or the call
 * throws a NullPointerException, which is not caught. getDeviceId needs no init here and forwards
 * to DeviceInfo.
 */
package com.zenlenix.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

/**
 * 应用信息
 */
public final class AppInfo {

    private static final AppInfo instance = new AppInfo();

    private Application application;

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public String getDeviceId() {
        return DeviceInfo.getInstance().getDeviceId();
    }

    /**
     * The meta-data APP_ID_SUFFIX of the manifest, or null.
     */
    @Nullable
    public String getAppIdSuffix() {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest has no meta-data block, and also when the key is missing or
            // not a string.
            return info.metaData == null ? null : info.metaData.getString("APP_ID_SUFFIX");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
