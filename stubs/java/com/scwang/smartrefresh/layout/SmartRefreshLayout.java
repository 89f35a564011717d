/*
 * Stand-in for the pull-to-refresh library (outside code that cannot be had here), under the
 * names the app calls: pulling the content down past the header height refreshes,
 * finishRefresh() finishes, isRefreshing() tells whether it is refreshing.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Holds a header (a MaterialHeader child, when there is one) above its content; dragging the
 * content down past the header height and letting go starts a refresh.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final int headerHeight = DensityUtil.dp2px(100);
    private OnRefreshListener onRefreshListener;
    private RefreshState state = RefreshState.None;
    private float downY;
    private int offset;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public void finishRefresh() {
        if (state == RefreshState.Refreshing) {
            MaterialHeader header = header();
            if (header != null) {
                header.onFinish(this, true);
            }
            setState(RefreshState.None);
            // The header jumps straight back to offset 0, and the duration that onFinish returns
            // is ignored. The library's finishRefresh() instead waits briefly and then animates
            // the header away.
            moveTo(0);
        }
    }

    private MaterialHeader header() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MaterialHeader) {
                return (MaterialHeader) getChildAt(i);
            }
        }
        return null;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof MaterialHeader)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        MaterialHeader header = header();
        if (header != null && old != newState) {
            header.onStateChanged(this, old, newState);
        }
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        MaterialHeader header = header();
        if (header != null) {
            header.onPullingDown(offset / (float) headerHeight, offset, headerHeight, headerHeight);
        }
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = content();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && state != RefreshState.Refreshing) {
            return event.getY() - downY > 0 && (content == null || !content.canScrollVertically(-1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state != RefreshState.Refreshing) {
                    setState(event.getY() - downY >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    // The offset follows the raw finger distance. The library scales the drag by a
                    // drag rate, so there the content moves less than the finger and needs a
                    // longer pull to reach the header height.
                    moveTo((int) Math.max(0, event.getY() - downY));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.ReleaseToRefresh) {
                    setState(RefreshState.Refreshing);
                    moveTo(headerHeight);
                    MaterialHeader header = header();
                    if (header != null) {
                        header.onStartAnimator(this, headerHeight, headerHeight);
                    }
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else if (state != RefreshState.Refreshing) {
                    setState(RefreshState.None);
                    moveTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int height = child instanceof MaterialHeader ? MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = child instanceof MaterialHeader ? offset - headerHeight : offset;
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
        }
    }
}
