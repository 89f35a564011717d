/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class Configuration {
    final Application application;
    final String appKey;
    final String deviceId;
    final String channel;
    String domainName;
    boolean https;
    boolean debugMode;
    boolean enableReportLocation;
    boolean circle;
    List<String> fragmentPages = new ArrayList<>();

    public Configuration(Application application, String appKey, String deviceId, String channel) {
        this.application = application;
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.channel = channel;
    }

    public void setCustomDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void useHTTPS(boolean https) {
        this.https = https;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setEnableReportLocation(boolean enableReportLocation) {
        this.enableReportLocation = enableReportLocation;
    }

    public void useCircle(boolean circle) {
        this.circle = circle;
    }

    public void setFragmentPages(List<String> fragmentPages) {
        this.fragmentPages = new ArrayList<>(fragmentPages);
    }
}
