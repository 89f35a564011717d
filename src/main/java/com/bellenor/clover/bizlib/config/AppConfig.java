/*
 * Holds app-wide values read once at startup: the product name, the version name, the install and
 * build channels, and a user agent string built from them. The single instance comes from
 * getInstance. init must run before the getters mean anything, since until then they return the
 * field defaults. init runs its steps in a fixed order because the channel lookup needs
 * PreferenceAgent, and the user agent is assembled from the values read before it.
 */
package com.bellenor.clover.bizlib.config;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.DeviceInfo;
import com.zenlenix.utils.PreferenceAgent;
import com.zenlenix.utils.Tools;
import com.zenlenix.utils.UrlUtils;

public class AppConfig {

    /**
     * Set at the end of init, so later calls to init do nothing.
     */
    private boolean initialized;
    @NonNull
    private String productName = "";
    @NonNull
    private String versionName = "1.0.0";
    @NonNull
    private String channel = "";
    @NonNull
    private String buildChannel = "";
    @NonNull
    private String userAgent = "";

    private static AppConfig instance;

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists yet.
     */
    public static AppConfig getInstance() {
        if (null == instance) {
            synchronized (AppConfig.class) {
                if (null == instance) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public void init (@NonNull Application app) {
        if (!initialized) {
            // These two calls come first because initChannel reads and writes through
            // PreferenceAgent, and the channel helpers go through Tools.
            Tools.init(app);
            PreferenceAgent.init(app);
            // read product field from system
            readProductName(app);
            initChannel(app);
            initBuildChannel(app);
            // read version name from system
            readVersionName(app);
            // build user agent string based on params before
            buildUserAgent();
            initialized = true;
        }
    }

    @NonNull
    public String getProductName() {
        return productName;
    }

    @NonNull
    public String getVersionName() {
        return versionName;
    }

    /**
     * Takes the PRODUCT meta-data entry from the manifest. A missing package, missing meta-data or
     * empty value leaves the name as "".
     */
    private void readProductName(@NonNull Application app) {
        if (Tools.isEmpty(productName)) {
            try {
                ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                if (null != appInfo && null != appInfo.metaData) {
                    String productName = appInfo.metaData.getString("PRODUCT");
                    if (!Tools.isEmpty(productName)) {
                        this.productName = productName;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    /**
     * Keeps "1.0.0" when the package lookup fails or reports an empty version name.
     */
    private void readVersionName(@NonNull Application app) {
        try {
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (!Tools.isEmpty(versionName)) {
                this.versionName = versionName;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    @NonNull
    public int getPlatform() {
        // Always returns 1.
        return 1;
    }

    @NonNull
    public String getUserAgent() {
        return userAgent;
    }

    @NonNull
    public String getChannel() {
        return channel;
    }

    /**
     * Picks the install channel in this order: the value saved in preferences, then
     * Tools.readChannel, then the CHANNEL meta-data. A value found by either of the last two is
     * saved, so on later launches the saved value wins even if the package's own channel changes.
     * Nothing is saved when all three are empty.
     */
    private void initChannel(final @NonNull Application application) {
        String channel = PreferenceAgent.getInstance().get("channel", "");
        if (!Tools.isEmpty(channel)) {
            this.channel = channel;
        } else {
            String alternativeChannel = Tools.readChannel();
            if (!Tools.isEmpty(alternativeChannel)) {
                this.channel = alternativeChannel;
                PreferenceAgent.getInstance().put("channel", this.channel);
            } else {
                alternativeChannel = readChannelMeta(application);
                if (Tools.isEmpty(alternativeChannel)) {
                    this.channel = "";
                } else {
                    this.channel = alternativeChannel;
                    PreferenceAgent.getInstance().put("channel", this.channel);
                }
            }
        }
    }

    /**
     * Same lookup as initChannel but without the saved preference, so it always reflects the
     * package that is running.
     */
    private void initBuildChannel(final @NonNull Application application) {
        String channel =  Tools.readChannel();
        if (!Tools.isEmpty(channel)) {
            this.buildChannel = channel;
        } else {
            String alternativeChannel = readChannelMeta(application);
            if (Tools.isEmpty(alternativeChannel)) {
                this.buildChannel = "";
            } else {
                this.buildChannel = alternativeChannel;
            }
        }
    }

    @Nullable
    private String readChannelMeta(final @NonNull Application application) {
        String channel = null;
        ApplicationInfo appInfo = null;
        try {
            appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (null != appInfo && null != appInfo.metaData) {
            channel = appInfo.metaData.getString("CHANNEL");
        }
        return channel;
    }

    public String getBuildChannel() {
        return buildChannel;
    }

    /**
     * Joins key/value pairs, each starting with a space, so the result begins with one. OS
     * version, manufacturer and model are URL-encoded; product, version, channel and device id go
     * in as they are. Must run after the name and channel fields are set.
     */
    private void buildUserAgent() {
        StringBuilder builder = new StringBuilder();
        builder.append(" company/examplecorp").append(" client/").append(productName);
        builder.append(" version/").append(getVersionName());
        builder.append(" android/").append(UrlUtils.urlEncode(DeviceInfo.getInstance().getOsVersion()));
        builder.append(" manufacturer/").append(UrlUtils.urlEncode(DeviceInfo.getInstance().getManufacturer()));
        builder.append(" model/").append(UrlUtils.urlEncode(DeviceInfo.getInstance().getModel()));
        builder.append(" channel/").append(this.getChannel());
        builder.append(" deviceId/").append(DeviceInfo.getInstance().getDeviceId());

        userAgent = builder.toString();
    }
}
