/*
 * Stand-in for the pull-to-refresh library (outside code that cannot be had here), under the
 * names the app calls, obfuscated ones included: pulling the content down past the header height
 * refreshes, m() finishes, n() tells whether it is refreshing.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.b;
import com.scwang.smartrefresh.layout.c.c;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds a header (a MaterialHeader child, when there is one) above its content; dragging the
 * content down past the header height and letting go starts a refresh.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final int headerHeight = com.scwang.smartrefresh.layout.d.c.a(100);
    private OnRefreshListener onRefreshListener;
    private c refreshListener;
    private b state = b.None;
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

    /** Sets the refresh listener. */
    public void a(c listener) {
        refreshListener = listener;
    }

    @Override
    public boolean n() {
        return state == b.Refreshing;
    }

    @Override
    public void m() {
        if (state == b.Refreshing) {
            MaterialHeader header = header();
            if (header != null) {
                header.a(this, true);
            }
            setState(b.None);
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

    private void setState(b newState) {
        b old = state;
        state = newState;
        MaterialHeader header = header();
        if (header != null && old != newState) {
            header.a(this, old, newState);
        }
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        MaterialHeader header = header();
        if (header != null) {
            header.a(offset / (float) headerHeight, offset, headerHeight, headerHeight);
        }
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = content();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && state != b.Refreshing) {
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
                if (state != b.Refreshing) {
                    setState(event.getY() - downY >= headerHeight ? b.ReleaseToRefresh : b.PullDownToRefresh);
                    moveTo((int) Math.max(0, event.getY() - downY));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == b.ReleaseToRefresh) {
                    setState(b.Refreshing);
                    moveTo(headerHeight);
                    MaterialHeader header = header();
                    if (header != null) {
                        header.a(this, headerHeight, headerHeight);
                    }
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                    if (refreshListener != null) {
                        refreshListener.a_(this);
                    }
                } else if (state != b.Refreshing) {
                    setState(b.None);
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
