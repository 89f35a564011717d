/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.event;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.location.LocationTracker;
import com.netease.caipiao.dcsdk.type.LocationData;

/**
 * One analytics event: what happened (kind) to what (target), and when.
 */
public class Event {
    private String kind;
    private String target;
    private long time = System.currentTimeMillis();

    protected Event() {
    }

    private static Event of(String kind, String target) {
        Event event = new Event();
        event.kind = kind;
        event.target = target;
        return event;
    }

    public void setTime(long time) {
        this.time = time;
    }

    protected void setKind(String kind) {
        this.kind = kind;
    }

    /** The view's id name when it has one, else its class. */
    static String describe(View view) {
        if (view == null) {
            return null;
        }
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                // an id that is not a resource
            }
        }
        return view.getClass().getSimpleName();
    }

    public static Event fromAppColdStart(Context context) {
        return of("app_cold_start", context.getPackageName());
    }

    public static Event fromAppForground(Context context) {
        return of("app_foreground", context.getPackageName());
    }

    public static Event fromAppBackground(Context context) {
        return of("app_background", context.getPackageName());
    }

    /** Asks for the location and adds it as an event, when the configuration allows it. */
    public static void addLocationEvent() {
        if (!Sprite.getInstance().isEnableReportLocation()) {
            return;
        }
        LocationTracker.getInstance().requestLocation(new LocationTracker.LocationCallback() {
            @Override
            public void onLocation(LocationData data) {
                if (data != null) {
                    EventCache.getInstance().add(of("location", data.getLatitude() + "," + data.getLongitude()));
                }
            }
        });
    }

    public static Event fromActivityCreated(Activity activity, Bundle savedInstanceState) {
        return of("activity_created", activity.getClass().getName());
    }

    public static Event fromActivityResumed(Activity activity) {
        return of("activity_resumed", activity.getClass().getName());
    }

    public static Event fromActivityPaused(Activity activity) {
        return of("activity_paused", activity.getClass().getName());
    }

    public static Event fromActivityDestroyed(Activity activity) {
        return of("activity_destroyed", activity.getClass().getName());
    }

    public static Event fromFragmentCreated(String page) {
        return of("fragment_created", page);
    }

    public static Event fromFragmentResumed(String page) {
        return of("fragment_resumed", page);
    }

    public static Event fromFragmentPaused(String page) {
        return of("fragment_paused", page);
    }

    public static Event fromFragmentDestroyed(String page) {
        return of("fragment_destroyed", page);
    }

    public static Event fromCompoundButtonClick(CompoundButton button) {
        return of("check", describe(button) + "=" + button.isChecked());
    }

    public static Event fromRadioGroupClick(RadioGroup group, int checkedId) {
        return of("radio", describe(group) + "=" + checkedId);
    }

    public static Event fromItemClick(View view, int group, long child) {
        return of("item_click", describe(view) + "[" + group + "," + child + "]");
    }

    public static Event fromItemLongClick(View view, int position, long id) {
        return of("item_long_click", describe(view) + "[" + position + "]");
    }

    public static Event fromClick(View view) {
        return of("click", describe(view));
    }

    public static Event fromLongClick(View view) {
        return of("long_click", describe(view));
    }

    public static Event fromScroll(View view, float xSpan, float ySpan) {
        return of("scroll", describe(view) + "(" + xSpan + "," + ySpan + ")");
    }

    @Override
    public String toString() {
        return kind + ":" + target;
    }
}
