/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.callback.binder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.netease.caipiao.dcsdk.callback.type.ViewInfo;

import java.util.Map;
import java.util.WeakHashMap;

/** Page names bound to views; a view without its own takes its parent's, then its activity's. */
public final class ViewNameBinder {
    private static final Map<View, ViewInfo> infos = new WeakHashMap<>();

    public static synchronized void bindViewInfo(View view, String activityName, String activityAlias,
                                                 String fragmentName, String fragmentAlias) {
        ViewInfo old = infos.get(view);
        infos.put(view, new ViewInfo(activityName, activityAlias, fragmentName, fragmentAlias,
                old == null ? null : old.getFragmentRoot()));
    }

    public static synchronized void bindInfo(View view, ViewInfo info) {
        infos.put(view, info);
    }

    public static synchronized void bindFragmentRoot(View view, String fragmentName) {
        ViewInfo old = infos.get(view);
        infos.put(view, old == null ? new ViewInfo.Builder().fragmentRoot(fragmentName).build()
                : new ViewInfo(old.getActivityName(), old.getActivityAlias(), old.getFragmentName(), old.getFragmentAlias(), fragmentName));
    }

    public static synchronized String getBoundName(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewInfo info = infos.get(v);
            if (info != null && info.getFragmentRoot() != null) {
                return info.getFragmentRoot();
            }
        }
        return null;
    }

    public static synchronized ViewInfo getViewInfo(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewInfo info = infos.get(v);
            if (info != null && info.getActivityName() != null) {
                return info;
            }
        }
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        String name = context instanceof Activity ? context.getClass().getSimpleName() : null;
        return new ViewInfo(name, name, null, null, null);
    }
}
