/*
 * Stand-in for the analytics bytecode monitor (outside code that cannot be had here): what a
 * fragment tracker hears from Monitor.
 */
package com.netease.lede.bytecode.monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface FragmentLifecycleCallbacks {
    void onCreateView(View view, Object fragment, String name, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onCreated(Object fragment);

    void onDestroyed(Object fragment);

    void onHiddenChanged(Object fragment, boolean hidden);

    void onPaused(Object fragment);

    void onResumed(Object fragment);

    void onStarted(Object fragment);

    void onStoped(Object fragment);

    void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser);
}
