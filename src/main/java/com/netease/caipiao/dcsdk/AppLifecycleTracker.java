/*
 * Turns the activity lifecycle into app-level foreground and background events, and records page
 * create, resume, pause and destroy events in the event cache. It counts started activities by
 * hash code. The first start with nothing else started runs foreground handling, and a stop that
 * leaves none started runs background handling. Each started activity's decor view is attached to
 * the click tracker and is detached again when that activity stops. On pause, a screenshot of the
 * page may be queued for page configuration.
 */
package com.netease.caipiao.dcsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.netease.caipiao.dcsdk.circle.request.ImageUploader;
import com.netease.caipiao.dcsdk.circle.request.PageListFetcher;
import com.netease.caipiao.dcsdk.monitor.appstate.AppState;
import com.netease.caipiao.dcsdk.monitor.appstate.AppStateReporter;
import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.event.ui.NavigationBarChecker;
import com.netease.caipiao.dcsdk.event.page.PageNameResolver;
import com.netease.caipiao.dcsdk.log.Logger;
import com.netease.caipiao.dcsdk.request.RouteInfoRequest;
import com.netease.caipiao.dcsdk.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * app的生命周期监听
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so the cold-start event, navigation bar check and route table fetch happen once per
     * process, even if another tracker is created.
     */
    private static volatile boolean firstLaunch = true;
    /**
     * Shared flag: set true on any resume and false on any pause.
     */
    public static volatile boolean resumed = false;
    private ClickTracker clickTracker;
    private int startedCount = 0;
    private WeakReference<Activity> currentActivity;
    /**
     * Hash codes of started activities. A stop only lowers the count when its activity was
     * recorded here, so a stop with no matching start cannot push the count below zero.
     */
    private List<Integer> startedActivityIds;

    public AppLifecycleTracker() {
        clickTracker = new ClickTracker();
        startedActivityIds = new LinkedList<>();
    }

    /**
     * Runs from onActivityStarted only while no activity is started, so it runs once per return
     * from the background.
     */
    private void handleForeground() {
        TimeUtils.setCheckSwitchOn(true);
        if (firstLaunch) {
            firstLaunch = false;
            //发送启动应用的事件
            EventCache.getInstance().add(Event.fromAppColdStart(Sprite.getInstance().getApplicationContext()));
            //处理底部导航栏隐藏问题
            if (Sprite.getInstance().isCheckNavigationBar()) {
                NavigationBarChecker.check();
            }
            //每次冷启动后尝试拉取路由表的数据
            RouteInfoRequest.initialize();
        }
        //发送应用回到前台的事件
        EventCache.getInstance().add(Event.fromAppForground(Sprite.getInstance().getApplicationContext()));
        //上报经纬度
        Event.addLocationEvent();
        AppStateReporter.report(AppState.FORE_GROUND);

        // The page list is fetched again on every return to the foreground, not just on cold
        // start.
        if (Sprite.getInstance().isEnablePageConfig())
            PageListFetcher.fetchPageList(false);
    }

    private void handleBackground() {
        //发应用回退到后台的事件
        EventCache.getInstance().add(Event.fromAppBackground(Sprite.getInstance().getApplicationContext()));
        AppStateReporter.report(AppState.BACK_GROUND);
    }

    public boolean hasStartedActivity() {
        return this.startedCount > 0;
    }

    public void releaseDecorView() {
        // The weak reference may already be cleared, in which case nothing is detached. The
        // reference is dropped only after a successful detach.
        if (this.currentActivity != null && this.currentActivity.get() != null) {
            View decorView = currentActivity.get().getWindow().getDecorView();
            clickTracker.detach(decorView);
            this.currentActivity = null;
        }
    }

    public WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debug("lifecycle", "onActivityCreated");
        //发送页面创建的事件
        EventCache.getInstance().add(Event.fromActivityCreated(activity, savedInstanceState));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.debug("lifecycle", "onActivityStarted");
        // This is checked before the increment: going from 0 to 1 started activity fires
        // foreground handling, while starting a second activity (1 to 2) does not.
        if (!hasStartedActivity()) {
            handleForeground();
        }
        this.startedActivityIds.add(activity.hashCode());
        startedCount++;
        View decorView =  activity.getWindow().getDecorView();
        clickTracker.attach(decorView);
        // This replaces the previous current activity. A stop does not clear it; only
        // releaseDecorView does.
        this.currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = true;
        Logger.debug("lifecycle", "onActivityResumed");
        //页面回到前台的事件
        EventCache.getInstance().add(Event.fromActivityResumed(activity));

    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = false;
        Logger.debug("lifecycle", "onActivityPaused");
        EventCache.getInstance().add(Event.fromActivityPaused(activity));
        // A screenshot is queued under the simple class name if that name is not yet known. If the
        // class name is known, the resolved page name is tried instead.
        if (Sprite.getInstance().configPageOrNot(activity))
            if (!Sprite.getInstance().getPageNames().contains(activity.getClass().getSimpleName())) {
                ImageUploader.captureAndQueue(activity.getClass().getSimpleName(), null, activity.getWindow().getDecorView());
            } else if (!Sprite.getInstance().getPageNames().contains(PageNameResolver.resolve(activity))) {
                ImageUploader.captureAndQueue(PageNameResolver.resolve(activity), null, activity.getWindow().getDecorView());
            }
        // The clicking view is reset on each pause.
        Sprite.getInstance().setClickingView(null);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debug("lifecycle", "onActivityStopped");
        if (startedActivityIds.contains(activity.hashCode())) {
            // The hash is looked up with indexOf and removed by position, because remove(int)
            // would treat the hash as an index.
            startedActivityIds.remove(startedActivityIds.indexOf(activity.hashCode()));
            startedCount --;
        }
        // This is checked after the decrement, so stopping the last started activity (1 to 0)
        // sends the background event.
        if (!hasStartedActivity()) {
            handleBackground();
        }
        View decorView =  activity.getWindow().getDecorView();
        clickTracker.detach(decorView);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.debug("lifecycle", "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug("lifecycle", "onActivityDestroyed");
        EventCache.getInstance().add(Event.fromActivityDestroyed(activity));
        // The activity's page alias is removed when it is destroyed.
        Sprite.getInstance().removePageAlias(activity);
    }
}
