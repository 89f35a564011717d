/*
 * Switches a page between its content and a state area that holds either a loading spinner or the
 * empty view. Subclasses pass both containers to init first. showContent then toggles their
 * visibility and rebuilds the state area on each call.
 */
package com.bellenor.clover.bizlib.baseframework;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.EmptyView;

/**
 * 带内容状态的页面：正常内容，或在异常区域显示加载中、出错（空视图）
 */
public abstract class BaseContentActivity extends BaseActivity {

    public static final int STATE_ERROR = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_CONTENT = 3;
    public static final int STATE_LOADING = 4;

    private ViewGroup normalLayout;
    private ViewGroup abnormalLayout;

    public abstract EmptyView getEmptyView();

    public abstract void refresh();

    /**
     * Must run before showContent, which returns without doing anything until both containers are
     * set.
     */
    protected void init(ViewGroup normal, ViewGroup abnormal) {
        normalLayout = normal;
        abnormalLayout = abnormal;
    }

    /**
     * 3 shows the content; 4 a loading spinner; 1 and 2 the empty view, with msg as its text when
     * given. Does nothing before init.
     */
    protected void showContent(int state, String msg) {
        if (normalLayout == null || abnormalLayout == null) {
            return;
        }
        boolean content = state == STATE_CONTENT;
        normalLayout.setVisibility(content ? View.VISIBLE : View.GONE);
        abnormalLayout.setVisibility(content ? View.GONE : View.VISIBLE);
        // Cleared on every call so a spinner and the empty view never stack up from earlier calls;
        // for content the area is left empty and hidden.
        abnormalLayout.removeAllViews();
        if (state == STATE_LOADING) {
            // The spinner is centred only if the abnormal container honours
            // FrameLayout.LayoutParams, as a FrameLayout does.
            abnormalLayout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else if (!content) {
            EmptyView emptyView = getEmptyView();
            // A null or empty msg keeps whatever text the empty view already shows, for example
            // from an earlier call.
            if (Tools.notEmpty(msg)) {
                emptyView.setText(msg);
            }
            abnormalLayout.addView(emptyView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
