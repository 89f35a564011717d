/*
 * Sets up the app differently in each of its processes. The process whose name equals the package
 * name gets the full setup. Any other process of the app gets only the core services, the social
 * module and its IM UI kit. initCoreServices runs first on both paths, so logging, tools,
 * preferences, app info, config and the HTTP response interceptor are ready before modules load or
 * the Sprite SDK starts. Modules are loaded by class name through ModuleManager, and IIMService is
 * looked up only after its module has been loaded.
 */
package com.bellenor.clover.context;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.support.multidex.MultiDexApplication;

import com.zenlenix.utils.AppInfo;
import com.zenlenix.utils.Logger;
import com.zenlenix.utils.PreferenceAgent;
import com.zenlenix.utils.Tools;
import com.bumptech.glide.request.target.ViewTarget;
import com.netease.caipiao.dcsdk.Configuration;
import com.netease.caipiao.dcsdk.Sprite;
import com.netease.ldversionupdate.diffupdate.UpgradeClient;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.config.AppConfig;
import com.bellenor.clover.bizlib.config.HostConfig;
import com.bellenor.clover.bizlib.basehttp.Interceptor;
import com.bellenor.clover.bizlib.context.ActivityLifecycle;
import com.bellenor.clover.common.LogcatLogger;
import com.bellenor.clover.common.SessionInterceptor;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.service.social.IIMService;

import java.util.ArrayList;
import java.util.List;

public class SocialGameApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // A secondary process needs only the social module and its IM UI kit, so it skips routing,
        // the Glide tag, Sprite, the other modules, the lifecycle hook and the upgrade client.
        if (!isMainProcess()) {
            initCoreServices();
            ModuleManager.loadModule("com.bellenor.clover.social.framework.SocialApp");
            // The lookup can return null, for example when no loaded module provides IIMService,
            // so the UI kit is initialised only when a service is found.
            IIMService imService = ModuleManager.getInstance().get(IIMService.class);
            if (imService != null) {
                imService.initUIKit(this);
            }
        } else {
            initAll();
            // The upgrade client is set up only in the main process, and only after initAll has
            // finished.
            UpgradeClient.getDefault().init(getApplicationContext());
        }
    }

    private void initAll() {
        // Core services must come before startSprite, which reads the build channel from AppConfig
        // and the device id from AppInfo, both initialised here.
        initCoreServices();
        initGlideTag();
        startSprite();
        // Creating UriRouter here also registers its four activity routes with Router.
        Router.getInstance().registerUI(UriRouter.getInstance(), 1000);
        registerApps();
        // Runs after registerApps, so every module, the social one included, is loaded before the
        // IIMService lookup.
        IIMService imService = ModuleManager.getInstance().get(IIMService.class);
        if (imService != null) {
            imService.initUIKit(this);
        }
        ActivityLifecycle.start(this);
    }

    /**
     * Loads the five feature modules by fully qualified class name, in this order; the social
     * module is the same one a secondary process loads alone.
     */
    private void registerApps() {
        //这部分编译期确定
        ModuleManager.loadModule("com.bellenor.clover.login.framework.LoginApp");
        ModuleManager.loadModule("com.bellenor.clover.webview.framework.WebViewApp");
        ModuleManager.loadModule("com.bellenor.clover.individual.framework.IndividualApp");
        ModuleManager.loadModule("com.bellenor.clover.social.framework.SocialApp");
        ModuleManager.loadModule("com.bellenor.clover.pay.framework.PayApp");
    }

    private void initCoreServices() {
        Logger.injectLogger(new LogcatLogger());
        Tools.init(this);
        PreferenceAgent.init(this);
        AppInfo.getInstance().init(this);
        AppConfig.getInstance().init(this);
        Interceptor.get().setResponseInterceptor(new SessionInterceptor());
    }

    private void initGlideTag() {
        // Glide keeps its request on each view under this resource id instead of the plain view
        // tag.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    /**
     * An empty channel or device id is replaced by the literal "channel" or "deviceId", so the
     * Sprite configuration never gets an empty value.
     */
    private void startSprite() {
        String channel = AppConfig.getInstance().getBuildChannel();
        if (Tools.isEmpty(channel)) {
            channel = "channel";
        }
        String deviceId = AppInfo.getInstance().getDeviceId();
        if (Tools.isEmpty(deviceId)) {
            deviceId = "deviceId";
        }
        // The app id is "hw_clover_" plus the suffix from AppInfo; a suffix "x" gives
        // "hw_clover_x".
        String appId = "hw_clover_" + AppInfo.getInstance().getAppIdSuffix();
        Configuration conf = new Configuration(this, appId, deviceId, channel);
        // Reports go to the "/adc" path on the service host over HTTPS, with debug mode off and
        // location reporting on.
        conf.setCustomDomainName(HostConfig.getSrvHost() + "/adc");
        conf.useHTTPS(true);
        conf.setDebugMode(false);
        conf.setEnableReportLocation(true);
        conf.useCircle(false);
        // Lists, by simple class name, the fragment screens that Sprite is to treat as pages.
        List<String> fragmentPages = new ArrayList<>();
        fragmentPages.add("HomePageFragment");
        fragmentPages.add("GameCenterFragment");
        fragmentPages.add("GameFriendFragment");
        fragmentPages.add("ContactListFragment");
        conf.setFragmentPages(fragmentPages);
        Sprite.getInstance().startWithConfiguration(conf);
    }

    /**
     * Finds this process in the running-process list by pid and compares its name with the package
     * name. If no entry matches, the name stays empty and the result is false, so that process
     * takes the secondary path.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = "";
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid) {
                mainProcessName = info.processName;
            }
        }
        if (mainProcessName.equals(getPackageName())) {
            return true;
        } else {
            return false;
        }
    }
}
