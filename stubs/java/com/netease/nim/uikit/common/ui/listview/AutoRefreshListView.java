/*
 * Stand-in for the IM UI kit (outside code that cannot be had here), with the members the app
 * calls: a small working chat screen, list and adapter helpers, the view-holder bases the app's
 * custom messages extend, and the image picker. It runs on the in-memory IM SDK stand-in.
 */
package com.netease.nim.uikit.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** A list that asks for more when scrolled to its end, while more may exist. */
public class AutoRefreshListView extends ListView {

    public enum Mode {
        START, END, BOTH
    }

    public interface OnRefreshListener {
        void onRefreshFromStart();

        void onRefreshFromEnd();
    }

    private Mode mode = Mode.START;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean hasMore = true;

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (listener != null && !refreshing && hasMore && mode != Mode.START && total > 0 && first + visible >= total) {
                    listener.onRefreshFromEnd();
                }
            }
        });
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void onRefreshStart(Mode mode) {
        refreshing = true;
    }

    /** A page shorter than requested means there is no more. */
    public void onRefreshComplete(int count, int requestCount, boolean needReset) {
        refreshing = false;
        hasMore = count >= requestCount;
    }
}
