/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk;

import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;

import com.netease.lede.bytecode.monitor.Monitor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class Sprite {

    private static final Sprite instance = new Sprite();

    private Configuration configuration;
    private final Set<String> pageNames = new HashSet<>();
    private final String sessionId = UUID.randomUUID().toString();
    private boolean enablePageConfig;
    private View clickingView;

    private Sprite() {
    }

    public static Sprite getInstance() {
        return instance;
    }

    /**
     * Keeps the configuration and joins the app's trackers: activity events through the
     * Application, clicks, fragments and dialogs through Monitor.
     */
    public void startWithConfiguration(Configuration configuration) {
        this.configuration = configuration;
        enablePageConfig = configuration.circle;
        configuration.application.registerActivityLifecycleCallbacks(new AppLifecycleTracker());
        Monitor.setViewCallbacks(new ViewEventTracker());
        Monitor.setFragmentLifecycleCallbacks(new FragmentLifecycleTracker());
        Monitor.setWrapMethodCallbacks(new ClickTrackCallbacks());
    }

    public Application getApplicationContext() {
        return configuration.application;
    }

    public String getAppKey() {
        return configuration.appKey;
    }

    public String getDeviceId() {
        return configuration.deviceId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getVersion() {
        try {
            return getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The analytics origin; the system property clover.server, when set, takes it to the local
     * server stand-in.
     */
    public String getSchemeAndDomainName() {
        String server = System.getProperty("clover.server");
        if (server != null && !server.isEmpty()) {
            return server + "/adc";
        }
        return (configuration.https ? "https://" : "http://") + configuration.domainName;
    }

    public boolean isEnableReportLocation() {
        return configuration.enableReportLocation;
    }

    public boolean isCheckNavigationBar() {
        return false;
    }

    public boolean isEnablePageConfig() {
        return enablePageConfig;
    }

    public void setEnablePageConfig(boolean enablePageConfig) {
        this.enablePageConfig = enablePageConfig;
    }

    public boolean configPageOrNot(Object page) {
        return enablePageConfig;
    }

    public Collection<String> getPageNames() {
        return pageNames;
    }

    public void setPageNames(Collection<String> names) {
        pageNames.clear();
        if (names != null) {
            pageNames.addAll(names);
        }
    }

    public void addPageName(String name) {
        pageNames.add(name);
    }

    public void removePageAlias(Object page) {
        // page aliases are only kept by the full SDK
    }

    public Collection<String> getFragmentPages() {
        return configuration == null ? Collections.<String>emptyList() : configuration.fragmentPages;
    }

    public boolean isWatchCustomViews() {
        return false;
    }

    public Collection<String> getCustomViews() {
        return Collections.emptyList();
    }

    public void setClickingView(View view) {
        clickingView = view;
    }

    public View getClickingView() {
        return clickingView;
    }
}
