package com.bellenor.clover.bizlib.context;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class ActivityLifecycle {

    /**
     * Number of activities created and not yet destroyed; zero means no activity of the app is
     * alive.
     */
    private static AtomicInteger survivalCount = new AtomicInteger(0);
    /**
     * Number of activities started and not yet stopped; a value above zero means the app is in the
     * foreground.
     */
    private static AtomicInteger activeCount   = new AtomicInteger(0);

    /**
     * Listeners are only ever added, never removed, so each one is held for the life of the
     * process.
     */
    private static ArrayList<ForeAndBackgroundListener> listeners       = new ArrayList<>();
    private static Set<String>                           newTaskActivities = new HashSet<>();


    // Activities (by simple class name) exempt from the relaunch check in onActivityCreated
    static {
        newTaskActivities.add("SplashActivity");
    }
    /**
     * Registers the lifecycle callbacks; a null application is ignored and the counters then stay
     * at zero.
     */
    public static void start(Application application) {
        if (application == null) {
            return;
        }

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                //If all activities are closed and the activity is not an exempt activity, start the launch activity
                if (survivalCount.get() == 0 && !newTaskActivities.contains(activity.getClass().getSimpleName())) {

                    // When no activity is alive and a non-exempt activity is created, the launch
                    // activity is opened with clear-top, so the app restarts from its entry point.
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
                // The count goes up after the check, so the check sees the number of activities
                // that existed before this one.
                survivalCount.incrementAndGet();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activeCount.incrementAndGet();
                //into the foreground
                if (activeCount.get() == 1) {
                    for (ForeAndBackgroundListener listener : listeners) {
                        listener.onForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activeCount.decrementAndGet();
                //into the background
                if (activeCount.get() == 0) {
                    for (ForeAndBackgroundListener listener : listeners) {
                        listener.onBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Paired with the increment in onActivityCreated, so the count returns to zero
                // once every activity has been destroyed.
                survivalCount.decrementAndGet();
            }
        });
    }

    /**
     * Is the app in the foreground
     */
    public static boolean isAppOnForeground() {
        return activeCount.get() > 0;
    }

    /**
     * Add the listener of the app to enter the foreground or enter the background
     */
    public static void addListener(ForeAndBackgroundListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove a listener added with addListener
     */
    public static void removeListener(ForeAndBackgroundListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listener that listens for the current App to switch information
     */
    @Keep
    public interface ForeAndBackgroundListener {
        void onForeground();

        void onBackground();
    }
}
