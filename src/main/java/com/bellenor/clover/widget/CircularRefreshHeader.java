/*
 * A MaterialHeader subclass for pull-to-refresh that shows its own CircularProgressView circle and
 * drives it by translationY. onMeasure sizes the circle to a fixed headerSize square, and onLayout
 * places it horizontally centred with its bottom at the header's top edge, so it starts out of
 * view. onPullingDown follows the drag, onStartAnimator animates it to the middle of the header,
 * and onFinish slides it back up. The shared finished flag is set in onFinish and cleared when a
 * new PullDownToRefresh state starts, so onReleasing leaves the circle alone once a refresh has
 * finished.
 */
package com.bellenor.clover.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CircularProgressView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.bellenor.clover.R;

public class CircularRefreshHeader extends MaterialHeader {
    
    private CircularProgressView progressView;
    private int headerSize;
    private boolean finished;
    /**
     * These two defaults are read only in initView; after construction, change the colour through
     * setCircleColor.
     */
    private int borderWidthDp = 2;
    private int colorRes = R.color.blue;
    
    public CircularRefreshHeader(Context context) {
        super(context);
        initView(context, null);
    }

    public CircularRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CircularRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CircularRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }
    
    private void initView(Context context, AttributeSet attrs){
        setMinimumHeight(DensityUtil.dp2px(100.0f));

        progressView = new CircularProgressView(context);
        progressView.setVisibility(GONE);

        progressView.setColor(Tools.getColor(colorRes));
        progressView.setBorderWidth(Tools.getPixelByDip(borderWidthDp));
        addView(progressView);

        // 23dp converted by hand, e.g. density 3 gives 69 px.
        headerSize = (int) (23 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Takes the offered sizes whatever the spec mode, so the header fills what the parent
        // gives it; only the circle is measured here.
        int maxWidth = View.MeasureSpec.getSize(widthSpec);
        int maxHeight = View.MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(maxWidth, maxHeight);

        progressView.measure(
                View.MeasureSpec.makeMeasureSpec(headerSize, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(headerSize, View.MeasureSpec.EXACTLY)
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }

        int w = getMeasuredWidth();
        int pw = progressView.getMeasuredWidth();
        int ph = progressView.getMeasuredHeight();
        // Each layout pass forces the circle opaque and visible, undoing the GONE set in initView.
        progressView.setAlpha(1);
        progressView.setVisibility(VISIBLE);
        // The box runs from -headerSize to ph - headerSize; since ph equals headerSize, the
        // circle's bottom sits at 0 and a translationY of headerSize brings it fully into view.
        progressView.layout(w / 2 - pw / 2, -headerSize, w / 2 + pw / 2, ph - headerSize);
    }
    
    public void setCircleColor(@ColorInt int color){
        progressView.setColor(color);
    }
    
    
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        // With headerSize 69 (half is 34 by integer division): offset 40 gives min(40, 54) = 40,
        // tracking the finger; offset 200 gives min(200, 134) = 134. Past an offset of 68 the
        // circle moves at half the drag speed.
        int top = offset / 2;
        float add = headerSize / 2 + top;
        progressView.setTranslationY(Math.min(offset, add));
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        if (!finished) {
            onPullingDown(percent, offset, headerHeight, extendHeight);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
        // The target is half the header height plus half the circle, e.g. height 300 and
        // headerSize 69 give 184. The int comparison skips restarting the animation when the
        // circle is already there.
        if ((int) (progressView.getTranslationY()) != height / 2 + headerSize / 2) {
            progressView.animate().translationY(height / 2 + headerSize / 2);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // Only this state is handled. It resets the finished flag and restores full scale and
            // visibility before a new pull.
            case PullDownToRefresh:
                finished = false;
                progressView.setVisibility(VISIBLE);
                progressView.setScaleX(1);
                progressView.setScaleY(1);
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Slides the circle up by its own height. The finished flag stops onReleasing from pulling it back
        // down.
        progressView.animate().translationY(-progressView.getHeight());
        finished = true;
        // A return of 0 asks the refresh layout to wait no extra time before closing the header.
        return 0;
    }
}
