/*
 * Singleton that reports device and OS facts as strings. Getters that use android.os.Build read it
 * directly. getDeviceId, getMac and getResolution go through Tools.getApplication, so Tools.init
 * must have run before them.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public final class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getSystemName() {
        return "android";
    }

    public String getSystemVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getDeviceType() {
        return Build.MODEL;
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(Tools.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls back to the build serial, so the result can come from
        // either of two sources.
        return Tools.isEmpty(id) ? Build.SERIAL : id;
    }

    public String getMac() {
        try {
            WifiManager wifi = (WifiManager) Tools.getApplication().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // The empty string when there is no Wi-Fi service or connection info, or when the call
            // throws SecurityException; otherwise whatever the platform reports.
            return info == null ? "" : info.getMacAddress();
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getResolution() {
        DisplayMetrics metrics = Tools.getApplication().getResources().getDisplayMetrics();
        // Pixels as width*height, for example "1080*1920"; the order follows the current
        // orientation of the display.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
