/*
 * Stand-in for the analytics bytecode monitor (outside code that cannot be had here). The app's
 * handlers call it at their start; it passes every call through: clicks go on (onViewClick and
 * onItemClick answer false), dialogs are shown and dismissed, fragment views are handed back, and
 * each call is forwarded to the callbacks registered with it, but for a click that a handler passes
 * on while the same view's click is still being handled.
 */
package com.netease.lede.bytecode.monitor;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.netease.caipiao.dcsdk.Sprite;

public final class Monitor {

    private static ViewCallbacks viewCallbacks;
    private static FragmentLifecycleCallbacks fragmentCallbacks;
    private static WrapMethodCallbacks wrapCallbacks;

    private Monitor() {
    }

    public static void setViewCallbacks(ViewCallbacks callbacks) {
        viewCallbacks = callbacks;
    }

    public static void setFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks) {
        fragmentCallbacks = callbacks;
    }

    public static void setWrapMethodCallbacks(WrapMethodCallbacks callbacks) {
        wrapCallbacks = callbacks;
    }

    /**
     * True would skip the app's handler; the handler always runs. A view's click that its handler
     * passes on to another handler while it is still being handled is not reported again.
     */
    public static boolean onViewClick(View view) {
        if (viewCallbacks != null && (view == null || view != Sprite.getInstance().getClickingView())) {
            viewCallbacks.onViewClick(view);
        }
        return false;
    }

    public static void onViewClickEnd(View view) {
        if (viewCallbacks != null) {
            viewCallbacks.onViewClickEnd(view);
        }
    }

    public static void onViewLongClick(View view) {
        if (viewCallbacks != null) {
            viewCallbacks.onViewLongClick(view);
        }
    }

    public static boolean onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (viewCallbacks != null) {
            viewCallbacks.onItemClick(parent, view, position, id);
        }
        return false;
    }

    public static void onItemClickEnd(AdapterView<?> parent, View view, int position, long id) {
        if (viewCallbacks != null) {
            viewCallbacks.onItemClickEnd(parent, view, position, id);
        }
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
        if (wrapCallbacks != null) {
            wrapCallbacks.showDialog(dialog);
        }
    }

    public static void dismissDialog(Dialog dialog) {
        dialog.dismiss();
        if (wrapCallbacks != null) {
            wrapCallbacks.dismissDialog(dialog);
        }
    }

    public static View onFragmentViewCreated(View view, Object fragment, String name, LayoutInflater inflater,
                                             ViewGroup container, Bundle savedInstanceState) {
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onCreateView(view, fragment, name, inflater, container, savedInstanceState);
        }
        return view;
    }

    public static void onFragmentCreated(Object fragment) {
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onCreated(fragment);
        }
    }

    public static void onFragmentResumed(Object fragment) {
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onResumed(fragment);
        }
    }

    public static void onFragmentPaused(Object fragment) {
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onPaused(fragment);
        }
    }

    public static void onFragmentDestoryed(Object fragment) {
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onDestroyed(fragment);
        }
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onHiddenChanged(fragment, hidden);
        }
    }

    public static void onFragmentStarted(Object fragment) {
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onStarted(fragment);
        }
    }

    public static void onFragmentStoped(Object fragment) {
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onStoped(fragment);
        }
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        if (fragmentCallbacks != null) {
            fragmentCallbacks.setFragmentUserVisibleHint(fragment, isVisibleToUser);
        }
    }
}
