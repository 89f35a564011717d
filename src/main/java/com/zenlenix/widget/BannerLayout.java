/*
 * Wraps a BannerView with a row of indicator dots drawn over its bottom centre. setData builds one
 * dot per URL when there are two or more, hands the list to BannerView and jumps to a far-off
 * looping position. BannerView's page events reach a listener installed in initViews. It folds the
 * looping position back to a data index, forwards it to any listener set through
 * setOnPageChangeListener and moves the focused dot to that index.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenlenix.AppResourceIds;
import com.zenlenix.utils.Tools;

import java.util.ArrayList;

public class BannerLayout extends FrameLayout {

    /**
     * Last list given to setData; null until then, and used to fold looping positions.
     */
    ArrayList<String> dataList;
    BannerView bannerView;
    LinearLayout indicatorLayout;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public BannerLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // BannerView stores this listener and calls it from its own internal ViewPager listener.
        bannerView = new BannerView(getContext());
        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The pager uses looping positions, so the position is folded back into the data
                // range before it is passed on. An adapter set through setPagerAdapter has no
                // dataList, and its positions pass on as they are.
                if (dataList != null) {
                    // Example: with 3 items, looping position 301 becomes 1.
                    position = position % dataList.size();
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }

                // Only the dot at the folded index gets the focus drawable; with one item there
                // are no dots and the loop does nothing.
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    if (i == position) {
                        indicatorLayout.getChildAt(i).setBackgroundResource(AppResourceIds.DrawableRes.point_focus);
                    } else {
                        indicatorLayout.getChildAt(i).setBackgroundResource(AppResourceIds.DrawableRes.point_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(bannerView);

        // Added after bannerView, so the FrameLayout draws the dots above the pages.
        indicatorLayout = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(0, 0, 0, Tools.getPixelByDip(5));
        addView(indicatorLayout, layoutParams);

    }

    /**
     * Rebuilds the dots on each call and passes the same list on to bannerView.
     */
    public void setData(@NonNull ArrayList<String> dataList) {
        this.dataList = dataList;

        indicatorLayout.removeAllViews();
        // A single item shows no dots. Each dot is 8 dp square with 8 dp to its right, and the
        // first starts focused to match the start position below.
        if (dataList.size() > 1) {
            int size = Tools.getPixelByDip(8);
            for (int i = 0; i < dataList.size(); i++) {
                View pointView = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = Tools.getPixelByDip(8);
                pointView.setBackgroundResource(i == 0 ? AppResourceIds.DrawableRes.point_focus : AppResourceIds.DrawableRes.point_normal);
                indicatorLayout.addView(pointView, params);
            }
        }

        bannerView.setData(dataList);
        // Starts deep in the looping range so the user can also swipe backwards, and size * 100
        // always folds to index 0: 4 items start at 400, and 400 % 4 = 0. With one item the pager
        // has a single page and clamps to it.
        bannerView.setCurrentItem(dataList.size() * 100);
    }

    public void setOnItemClickListener(BannerView.OnItemClickListener onItemClickListener) {
        bannerView.setOnItemClickListener(onItemClickListener);
    }

    // Kept here and forwarded by the internal listener, so the indicator keeps updating
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    /**
     * Replaces the pages directly; the dots and any dataList from an earlier setData stay as they
     * were.
     */
    public void setPagerAdapter(PagerAdapter adapter) {
        bannerView.setAdapter(adapter);
    }

}
