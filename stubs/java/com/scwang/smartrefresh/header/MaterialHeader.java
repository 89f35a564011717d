/*
 * Stand-in for the pull-to-refresh library (outside code that cannot be had here), under the
 * names the app calls: pulling the content down past the header height refreshes,
 * finishRefresh() finishes, isRefreshing() tells whether it is refreshing.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** A refresh header: SmartRefreshLayout tells it about pulls, state changes and the finish. */
public class MaterialHeader extends ViewGroup {

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaterialHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Whether the header supports horizontal drag. */
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /** Pulled to offset. */
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
    }

    /** Released back to offset. */
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
    }

    /** Refreshing starts. */
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    /** The state changed. */
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    /** Refreshing finished; answers how long its finish takes in ms. */
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    /**
     * The callbacks and layout here are empty, so nothing shows, unlike the library's header with
     * its spinning progress circle.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
