/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.event.page;

import android.app.Activity;

/** Page names: the simple class names of activities and fragments. */
public final class PageNameResolver {

    private PageNameResolver() {
    }

    public static String resolve(Activity activity) {
        return getActivityName(activity);
    }

    public static String getPageName(android.support.v4.app.Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    public static String getPageName(android.app.Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    public static String getPageAlias(Object page) {
        return page == null ? null : page.getClass().getSimpleName();
    }

    public static String getAlternatePageAlias(Object page) {
        return page == null ? null : page.getClass().getName();
    }

    public static String getActivityName(Activity activity) {
        return activity == null ? null : activity.getClass().getSimpleName();
    }

    public static String getActivityAlias(Activity activity) {
        return activity == null ? null : String.valueOf(activity.getTitle());
    }

    public static String getFragmentName(android.support.v4.app.Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    public static String getFragmentName(android.app.Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    public static String getFragmentAlias(android.support.v4.app.Fragment fragment) {
        return fragment.getTag();
    }

    public static String getFragmentAlias(android.app.Fragment fragment) {
        return fragment.getTag();
    }
}
