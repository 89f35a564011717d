/*
 * Makes a ViewPager loop, auto-advance and give its pages a parallax slide. Every adapter it gets,
 * through setData or setAdapter, is wrapped in LoopPagerAdapter, which reports Integer.MAX_VALUE
 * pages for two or more and passes raw looping positions on, so the wrapped adapter must fold them
 * itself. LoopPagerAdapter also records each live page in instantiatedItems, which transformPage
 * reads through findViewByPosition while scrolling. A TimeCounter calls onTimeUp after each
 * interval to move one page on, and touch, visibility and detach stop or restart it.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlenix.AppResourceIds;
import com.zenlenix.image.ImageHelper;
import com.zenlenix.utils.TimeCounter;

import java.util.ArrayList;
import java.util.HashMap;

public class BannerView extends ViewPager implements TimeCounter.OnTimeUpListener {

    private TimeCounter timeCounter;
    /**
     * Auto-advance delay in milliseconds, set to 5000 in initView.
     */
    private int interval;
    private boolean autoPlay;
    /**
     * The real, unwrapped adapter; getCount and getCurrentItem read its page count.
     */
    private PagerAdapter adapter;
    private LoopPagerAdapter loopAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Live page objects keyed by raw looping position, filled and cleared by LoopPagerAdapter.
     */
    private HashMap<Integer, Object> instantiatedItems = new HashMap<>();

    /**
     * Touch-down point, used to tell a tap from a swipe and a horizontal drag from a vertical one.
     */
    private int downX, downY;

    private OnItemClickListener itemClickListener;

    public BannerView(Context context) {
        this(context, null);
        initView();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    private void removeInstantiatedItem(int position) {
        instantiatedItems.remove(Integer.valueOf(position));
    }

    private void addInstantiatedItem(Object item, int position) {
        instantiatedItems.put(position, item);
    }

    /**
     * Finds the recorded page object for a raw looping position, then scans the children with the
     * adapter's isViewFromObject; returns null when that page is not instantiated.
     */
    private View findViewByPosition(int position) {
        Object item = instantiatedItems.get(position);
        if (item == null) {
            return null;
        }

        PagerAdapter adapter = getAdapter();

        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            if (adapter.isViewFromObject(view, item)) {
                return view;
            }
        }

        return null;
    }

    private void initView() {
        interval = 5 * 1000;
        timeCounter = new TimeCounter();
        timeCounter.setOnTimeUpListener(this).setLeftTimeMillis(0).setInterval(interval);

        // Registered through super because this class's setOnPageChangeListener only stores the
        // outside listener, which this one forwards every event to.
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    // Once a scroll settles, resets the offsets of the previous and current pages.
                    updateSideViews();
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Builds a new InnerPagerAdapter for the URLs on each call, wraps it for looping, then starts
     * or stops the timer by autoPlay.
     */
    public void setData(ArrayList<String> imageUrls) {
        adapter = new InnerPagerAdapter(getContext());
        ((InnerPagerAdapter) adapter).setImageUrls(imageUrls);
        loopAdapter = new LoopPagerAdapter(adapter);

        super.setAdapter(loopAdapter);
        if (autoPlay) {
            startTimer();
        } else {
            timeCounter.stop();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    private void updateSideViews() {
        // Passing the full width as the offset leaves the current page at (width - width) / 2 = 0
        // and scrolls the previous page's content to -width / 2.
        transformPage(findViewByPosition(super.getCurrentItem() - 1), findViewByPosition(super.getCurrentItem()), getWidth());
    }

    private void startTimer() {
        timeCounter.setTimeUp(interval + System.currentTimeMillis()).start();
    }

    /**
     * Example with width 1000 and positionOffset 400: the left page's first child scrolls to x =
     * -200 and the right page shifts by (400 - 1000) / 2 = -300. Pages must be ViewGroups with at
     * least one child, since leftView is cast and its first child scrolled.
     */
    protected void transformPage(View leftView, View rightView, int positionOffset) {
        int width = getWidth();
        // A width of 0 means the pager has no size yet, so nothing is moved.
        if (width == 0) {
            return;
        }
        if (leftView != null) {
            // Brought to front so the outgoing page draws over the incoming one, which is shifted
            // partly under it.
            leftView.bringToFront();
            ViewGroup container = (ViewGroup) leftView;
            View leftContainer = container.getChildAt(0);
            leftContainer.scrollTo(-positionOffset / 2, 0);
        }
        if (rightView != null) {
            rightView.setTranslationX((positionOffset - getWidth()) / 2f);
        }
    }

    /**
     * Real page count, not the looping count.
     */
    public int getCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    public void setAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            this.autoPlay = true;
            if (adapter != null && adapter.getCount() > 1) {
                // adapter已经设置, 可以开始自动播放
                startTimer();
            }
        } else {
            this.autoPlay = false;
            timeCounter.stop();
        }
    }

    /**
     * Outside adapters are wrapped too, so they loop and their instantiateItem receives raw
     * looping positions.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(loopAdapter = new LoopPagerAdapter(this.adapter));
    }

    @Override
    public int getCurrentItem() {
        // Folds the raw position back to a real index, e.g. 302 with 3 pages gives 2; internal
        // code calls super.getCurrentItem when it needs the raw position.
        int currentItem = super.getCurrentItem();
        if (loopAdapter != null && loopAdapter.getCount() > 1) {
            return currentItem % adapter.getCount();
        }
        return currentItem;
    }

    /**
     * Drops its drawable when detached from the window, so a removed page keeps no image
     * reference.
     */
    static public class RecyclerImageView extends ImageView {

        public RecyclerImageView(Context context) {
            super(context);
        }

        public RecyclerImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecyclerImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            setImageDrawable(null);
        }
    }

    private class LoopPagerAdapter extends PagerAdapter {

        private PagerAdapter wrappedAdapter;

        public LoopPagerAdapter(PagerAdapter pagerAdapter) {
            this.wrappedAdapter = pagerAdapter;
        }

        /**
         * Two or more real pages give Integer.MAX_VALUE so the pager can keep advancing; a single
         * page gives 1 and does not loop.
         */
        @Override
        public int getCount() {
            return wrappedAdapter != null ? (wrappedAdapter.getCount() > 1 ? Integer.MAX_VALUE : 1) : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return wrappedAdapter.isViewFromObject(view, o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The raw looping position goes to the wrapped adapter unchanged and is recorded for
            // findViewByPosition.
            Object item = wrappedAdapter.instantiateItem(container, position);
            addInstantiatedItem(item, position);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            wrappedAdapter.destroyItem(container, position, object);
            removeInstantiatedItem(position);
        }
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        // position is the page on the left of the scroll and position + 1 the one coming in from
        // the right, offsetPixels being how far the left one has moved out.
        transformPage(findViewByPosition(position), findViewByPosition(position + 1), offsetPixels);
        super.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        ViewParent parent = getParent();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from taking the gesture until the move direction is known, and
                // pauses auto-play while the finger is down.
                parent.requestDisallowInterceptTouchEvent(true);
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                if (timeCounter != null) {
                    timeCounter.stop();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(ev.getX() - downX);
                float deltaY = Math.abs(ev.getY() - downY);

                // A mostly vertical move lets the parent intercept again, for example to scroll a
                // list; a horizontal one keeps the gesture here.
                if (deltaX < deltaY) {
                    parent.requestDisallowInterceptTouchEvent(false);
                } else {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A gesture taken over by the parent is no tap, but auto-play resumes as after a
                // release.
                if (autoPlay) {
                    startTimer();
                }
                break;

            case MotionEvent.ACTION_UP:
                // Less than 5 px of movement counts as a tap on the current real item.
                if (PointF.length(ev.getX() - downX, ev.getY() - downY) < 5 && itemClickListener != null) {
                    itemClickListener.onItemClick(BannerView.this, getCurrentItem());
                }

                if (autoPlay) {
                    startTimer();
                }
                break;
        }

        // The pager always sees the event so swiping works, and returning true keeps the rest of
        // the gesture coming to this view.
        super.onTouchEvent(ev);
        return true;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (timeCounter != null) {
            // Restarts only when visible with autoPlay on; any other visibility stops the timer.
            if (visibility == View.VISIBLE && autoPlay) {
                startTimer();
            } else {
                timeCounter.stop();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timeCounter != null) {
            timeCounter.stop();
        }
    }

    @Override
    public void onTimeUp(TimeCounter counter) {
        // Moves one raw position forward with a smooth scroll, so after the last real page the
        // first one shows again.
        setCurrentItem(super.getCurrentItem() + 1, true);
        if (autoPlay) {
            startTimer();
        }
    }

    public class InnerPagerAdapter extends PagerAdapter {

        private Context context;
        private int placeholderRes = AppResourceIds.DrawableRes.pic_default_holder;
        private ArrayList<String> imageUrls;

        private InnerPagerAdapter(Context context) {
            this.context = context;
        }

        public void setImageUrls(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls != null ? imageUrls.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (context != null) {
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                ImageView img = new RecyclerImageView(context);
                img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                // Both the load and the tag fold the raw position: 7 with 3 URLs gives URL index
                // 1.
                ImageHelper.loadImage(context, imageUrls.get(position % imageUrls.size()), img, placeholderRes);
                img.setTag(imageUrls.get(position % imageUrls.size()));
                frameLayout.addView(img);

                container.addView(frameLayout);

                // The FrameLayout serves as both page object and view, matching the identity check
                // in isViewFromObject and the ViewGroup cast in transformPage.
                return frameLayout;
            }
            return container;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                container.removeView((View) object);
            }
        }
    }

    /**
     * index is the folded real page index.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int index);
    }

}
