/*
 * Stand-in for the IM UI kit (outside code that cannot be had here), with the members the app
 * calls: a small working chat screen, list and adapter helpers, the view-holder bases the app's
 * custom messages extend, and the image picker. It runs on the in-memory IM SDK stand-in.
 */
package com.netease.nim.uikit.common.ui.listview;

import android.view.View;
import android.widget.ListView;

public final class ListViewUtil {
    /** The tag of the row showing item index, when it is on screen. */
    public static Object getViewHolderByIndex(ListView listView, int index) {
        int child = index - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();
        View view = child >= 0 && child < listView.getChildCount() ? listView.getChildAt(child) : null;
        return view == null ? null : view.getTag();
    }

    public static void scrollToPosition(ListView listView, int position, int y) {
        listView.setSelectionFromTop(position, y);
    }
}
