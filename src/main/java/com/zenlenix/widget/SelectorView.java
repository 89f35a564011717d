/*
 * Shows a vertical wheel of text items in which the middle row is the selection. It keeps
 * visibleCount + 1 TextView rows and refills them as the wheel moves. Touch moves and Scroller
 * animations add pixel offsets to pendingScroll, then request a layout. layoutItems turns that
 * offset into a new firstIndex and new row positions, wraps indices when looping, and reports
 * selection changes. When a fling ends or a finger lifts, snapToSelection starts a short scroll
 * that aligns a row with the middle slot. A mark view and two mask views are laid out around that
 * middle slot, above the rows.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenlenix.R;
import com.zenlenix.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * It just like a wheel in which you can select your item.
 */
public class SelectorView extends ViewGroup {

    @Keep
    public interface SelectionChangedListener {
        void onSelectionChanged(SelectorView view, int position);
    }

    private final float defaultTextSize = 16.0F;

    /**
     * Scale a finger's movement before it becomes scroll. The smaller edge factor applies while
     * the middle row is past either end of a non-looping list, so over-scrolling feels heavier.
     */
    private final float dragFactor = 0.8f;
    private final float edgeDragFactor = 0.5f;

    private int defaultItemHeight;

    protected List<CharSequence> items = new ArrayList<>();
    protected List<TextView> itemViews = new ArrayList<>();

    private View bottomMaskView;
    private View markView;
    private View topMaskView;

    /**
     * In looping mode it is kept within 0..items.size()-1. Otherwise it may go negative or past
     * the end, and rows with no matching item show blank.
     */
    private int firstIndex; // Index of the first visible item
    private boolean dragging;
    private float lastY;
    /**
     * Pixels of movement not yet applied to the rows. Positive values move the content down.
     * layoutItems resets it to zero after each layout.
     */
    private float pendingScroll;
    /**
     * Height of one row, computed in onMeasure from the height spec and visibleCount.
     */
    private int itemHeight;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int minWidth;

    private int visibleCount = 3;
    private int selectedIndex = -1;
    private int textSize = 0;
    private boolean loop = true, canScroll = true;

    private ColorStateList textColor;

    private SelectionChangedListener selectionListener;
    private Scroller scroller;
    private VelocityTracker velocityTracker;


    public SelectorView(Context context) {
        super(context);
        init();
    }

    public SelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.selectorViewStyle);
    }

    public SelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectorView, defStyleAttr, 0);
        if (a != null) {
            for (int i = 0, j = a.getIndexCount(); i < j; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.SelectorView_visibleCount) {
                    visibleCount = a.getInteger(attr, 3);
                } else if (attr == R.styleable.SelectorView_textSize) {
                    textSize = (int) a.getDimension(attr, defaultTextSize);
                } else if (attr == R.styleable.SelectorView_textColor) {
                    textColor = a.getColorStateList(attr);
                } else if (attr == R.styleable.SelectorView_loop) {
                    loop = a.getBoolean(attr, loop);
                }
            }
        }

        if (a != null)
            a.recycle();

        init();

    }

    private void init() {
        scroller = new Scroller(getContext());
        setWillNotDraw(false);

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        defaultItemHeight = Tools.getPixelByDip(45);
        minWidth = Tools.getPixelByDip(30);

        pendingScroll = 0;
        firstIndex = 0;

        ImageView markView = new ImageView(getContext());
        markView.setImageDrawable(Tools.getDrawable(R.drawable.bet_selector_mark_bar));
        markView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.markView = markView;

        topMaskView = new View(getContext());
        topMaskView.setBackgroundColor(Tools.getColor(R.color.dialog_mask));

        bottomMaskView = new View(getContext());
        bottomMaskView.setBackgroundColor(Tools.getColor(R.color.dialog_mask));
    }

    private void fling(int velocity) {
        // Flings from the last touch position with effectively no vertical limits. computeScroll
        // then feeds each step of the animation into pendingScroll.
        scroller.fling(0, (int) lastY, 0, velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        requestLayout();
        invalidate();
    }

    private void measureItem(View child, int parentWidth, int parentHeight) {
        LayoutParams childLayoutParams = child.getLayoutParams();

        int widthSpec = getChildMeasureSpec(parentWidth,
                getPaddingLeft() + getPaddingRight(), childLayoutParams.width);

        // Every row is forced to exactly itemHeight, so row positions can be worked out by
        // multiplication alone.
        int heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);

        child.measure(widthSpec, heightSpec);
    }

    private void rebuildItems() {
        itemViews.clear();
        removeAllViews();

        // Looping is turned off when there are fewer items than visible rows, and it stays off
        // until setLoop turns it on again.
        if (items.size() < visibleCount)
            loop = false;

        // One row more than is visible, so a partly scrolled wheel still has a row to fill the gap
        // at the bottom.
        int count = visibleCount + 1;

        int i;
        int j = count;
        for (i = 0; i < j; ++i) {
            TextView item = new TextView(getContext());
            item.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            int padding = Tools.getPixelByDip(5);
            item.setPadding(padding, padding, padding, padding);
            item.setSingleLine(true);
            item.setEllipsize(TextUtils.TruncateAt.END);

            // The plain setTextSize call uses scaled-pixel units. A positive textSize from
            // attributes then overrides it in raw pixels.
            item.setTextSize(defaultTextSize);
            if (textSize > 0)
                item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            if (textColor != null)
                item.setTextColor(textColor);

            itemViews.add(item);
            addView(item);
        }

        // Child order sets drawing order: the rows first, then the mark, then the masks on top.
        // setSelection(0) runs before the masks are added. With no items, no selection is made.
        if (markView != null)
            addView(markView);

        if (items.size() > 0) {
            setSelection(0);
        }

        addView(topMaskView);
        addView(bottomMaskView);
    }

    private void notifySelectionChanged(int index) {
        if (index >= 0 && index < items.size()) {
            if (selectedIndex != index) {
                selectedIndex = index;

                if (selectionListener != null)
                    selectionListener.onSelectionChanged(this, selectedIndex);

            }
        }
    }

    /**
     * Stops any animation and stacks the rows from y = 0 downward using their current heights.
     * This drops any partial scroll before a new firstIndex is set.
     */
    private void resetItemPositions() {
        pendingScroll = 0.0F;
        scroller.forceFinished(true);

        int offset = 0;
        for (TextView item : itemViews) {
            int itemHeight = item.getBottom() - item.getTop();
            item.layout(item.getLeft(), offset, item.getRight(), offset + itemHeight);
            offset += itemHeight;
        }
    }

    /**
     * offset is how far the first row sits above the top edge, from 0 to itemHeight. With
     * itemHeight 100 and a first-row top of -60, offset becomes -40 and the next item is chosen.
     * With a top of -30, the rows scroll back down by 30. For a non-looping list whose middle
     * index is outside the items, whole rows are added. With 5 items and a computed index of 6, it
     * scrolls down two rows so the last item returns to the middle.
     */
    private void snapToSelection() {
        if (items.size() > 0) {
            pendingScroll = 0.0F;
            TextView firstItem = itemViews.get(0);
            int selectionIndex = getSelectionInternal();
            int offset = -1 * firstItem.getTop();
            if (offset >= itemHeight / 2 && offset < itemHeight) {
                offset -= itemHeight;
                selectionIndex += 1;
            } else if (offset <= 0 || offset >= itemHeight / 2) {
                // This is reached only when offset is 0 or at least a full row, and then no
                // partial correction is needed.
                offset = 0;
            }

            if (selectionIndex < 0) {
                offset += selectionIndex * itemHeight;
            }

            if (selectionIndex >= items.size()) {
                offset += (selectionIndex - items.size() + 1) * itemHeight;
            }

            if (offset != 0) {
                lastY = firstItem.getTop();
                // Animates from the first row's current top. computeScroll applies the deltas, and
                // when the animation ends it calls this method again, which then finds offset 0
                // and stops.
                scroller.startScroll(0, (int) lastY, 0, offset);
                invalidate();
            }
        }
    }

    private void layoutItems() {
        int left;
        int top;
        int right;
        int itemCount = items.size();
        if (itemCount != 0) {
            int offset = (int) pendingScroll;
            top = itemViews.get(0).getTop();
            top += offset;
            int maxScroll;
            // Counts the whole rows the first row's top has crossed. With itemHeight 100, a
            // pendingScroll of +150 moves the top from 0 to 150, and firstIndex drops by ceil(1.5)
            // = 2. A pendingScroll of -150 moves the top to -150, and firstIndex rises by 1 +
            // floor(50 / 100) = 1.
            if (pendingScroll >= 0.0F) {
                if (top > 0) {
                    maxScroll = (int) Math.ceil((float) top / itemHeight);
                    firstIndex -= maxScroll;
                }
            } else if (top + itemHeight <= 0) {
                firstIndex += 1 + (int) Math.floor((float) (0 - (top + itemHeight)) / itemHeight);
            }

            if (loop) {
                while (firstIndex < 0) {
                    firstIndex += itemCount;
                }

                firstIndex %= itemCount;
            }

            // Brings top into the range (-itemHeight, 0]. In the +150 example it goes 150 → 50 →
            // -50. The row at -50 then shows the item two places before the old first item, which
            // matches the content having moved down 1.5 rows.
            while (top > 0) {
                top -= itemHeight;
            }

            while (top <= -itemHeight) {
                top += itemHeight;
            }

            int index = firstIndex;
            left = 0;
            right = 0 + getMeasuredWidth();
            for (TextView label : itemViews) {
                label.layout(left, top, right, top + itemHeight);
                // The text is cleared first so that an index with no item leaves a blank row
                // instead of stale text.
                label.setText(" ");
                if (loop) {
                    index %= itemCount;
                }

                if (index >= 0 && index < items.size()) {
                    label.setText(items.get(index));
                }
                label.setGravity(Gravity.CENTER);
                top += itemHeight;
                ++index;
            }

            // Top of the middle slot. With visibleCount 3 it is one row down, and the masks cover
            // everything above and below that slot.
            offset = getVisibleCount() / 2 * itemHeight;
            if (markView != null) {
                markView.layout(left, offset, right, offset + itemHeight);
            }

            if (topMaskView != null && bottomMaskView != null) {
                topMaskView.layout(left, 0, right, offset);
                bottomMaskView.layout(left, offset + itemHeight, right, getMeasuredHeight());
            }

            int selectionIndex = getSelectionInternal();
            notifySelectionChanged(selectionIndex);
            boolean notifyDismiss = false;
            // When a non-looping wheel has carried the middle past either end while still moving
            // outward, and the finger is up, the running animation is stopped. The wheel then
            // snaps back inside the list.
            if (selectionIndex < 0 && pendingScroll > 0.0F) {
                notifyDismiss = true;
            } else if (selectionIndex >= items.size() && pendingScroll < 0.0F) {
                notifyDismiss = true;
            }

            pendingScroll = 0.0F;
            if (notifyDismiss && !dragging) {
                scroller.forceFinished(true);
                snapToSelection();
            }

        }
    }

    private boolean isScrollEnabled() {
        return canScroll;
    }

    private int getSelectionInternal() {
        if (items.size() == 0)
            return -1;

        // The selection is the item in the middle visible row. Without looping the result can be
        // below 0 or at least items.size(), and callers treat such a value as over-scrolled.
        int middleIndex = getVisibleCount() / 2 + firstIndex;
        if (loop) {
            while (middleIndex < 0) {
                middleIndex += items.size();
            }
            middleIndex %= items.size();
        }

        return middleIndex;
    }

    private int getVisibleCount() {
        return visibleCount;
    }

    @Override
    public void computeScroll() {
        float offset;
        // Each animation step adds the change since the last step to pendingScroll. When the
        // animation ends and the finger is up, the wheel aligns to a row.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY() - lastY;
            lastY = scroller.getCurrY();
            pendingScroll += offset;
            requestLayout();
            invalidate();
        } else if (!dragging) {
            snapToSelection();
        }

    }

    public List<CharSequence> getItems() {
        return items;
    }

    public View getMarkView() {
        return markView;
    }

    public int getSelection() {
        return selectedIndex;
    }

    public SelectionChangedListener getSelectionListener() {
        return selectionListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Action value 2 is ACTION_MOVE, so an ongoing drag is taken over at once. A new press is
        // intercepted only while the scroller is still moving, so that a touch stops a spinning
        // wheel instead of reaching a child.
        boolean triggerDrag = true;
        int action = ev.getAction();
        if (action != 2 || !dragging) {
            if (!isScrollEnabled()) {
                dragging = false;
                triggerDrag = false;
            } else {
                float y = ev.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = y;
                        triggerDrag = !scroller.isFinished();
                        dragging = triggerDrag;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move marks a drag and is intercepted. The case then falls through to
                        // default, which does nothing.
                        dragging = true;
                    default:
                        break;
                }
                triggerDrag = dragging;
            }
        }

        return triggerDrag;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutItems();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getVisibleCount();
        if (count == 0) {
            setMeasuredDimension(0, 0);
        } else {
            // With an exact height of 300 px, no padding and 3 visible rows, itemHeight becomes
            // 100. AT_MOST divides the same way but caps the result at the 45 dp default.
            // UNSPECIFIED and any result that is not positive use the default.
            int maxHeightSpec = MeasureSpec.getMode(heightMeasureSpec);
            if (maxHeightSpec == MeasureSpec.UNSPECIFIED) {
                itemHeight = defaultItemHeight;
            } else if (maxHeightSpec == MeasureSpec.AT_MOST) {
                itemHeight = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / count;
                itemHeight = Math.min(itemHeight, defaultItemHeight);
            } else if (maxHeightSpec == MeasureSpec.EXACTLY) {
                itemHeight = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / count;
            }

            if (itemHeight <= 0)
                itemHeight = defaultItemHeight;

            int maxWidth = 0;

            int height = getPaddingTop() + itemHeight * count + getPaddingBottom();
            int width = maxWidth;

            // Measure items.
            for (TextView item : itemViews) {
                measureItem(item, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, item.getMeasuredWidth());
            }

            int endHeight = height;
            // The width is the largest of the width measured by the superclass, the 30 dp minimum,
            // and the widest row.
            int endWidth = Math.max(Math.max(getMeasuredWidth(), minWidth), width);
            setMeasuredDimension(endWidth, endHeight);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScrollEnabled()) {
            return false;
        } else {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }

            velocityTracker.addMovement(ev);
            int action = ev.getAction();
            float y = ev.getRawY();
            float movementFactor = 1.0F;
            int selectionIndex = getSelectionInternal();
            // True when a non-looping wheel is already showing no item in the middle. Such a wheel
            // is dragged with the edge factor and is never flung.
            boolean scroll = selectionIndex < 0 || selectionIndex >= items.size();
            float dy;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }

                    lastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // Velocity is in pixels per second, capped at the system maximum. Flings
                    // slower than the system minimum only snap to a row.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    dy = velocityTracker.getYVelocity();
                    lastY = y;
                    dragging = false;
                    if (Math.abs(dy) > minFlingVelocity && !scroll) {
                        fling((int) dy);
                    } else {
                        snapToSelection();
                    }

                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A drag taken over by the parent snaps back to a row, without a fling.
                    dragging = false;
                    snapToSelection();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    dy = y - lastY;
                    dragging = true;
                    if (scroll) {
                        movementFactor = edgeDragFactor;
                    } else {
                        movementFactor = dragFactor;
                    }

                    dy *= movementFactor;
                    // Movement under one pixel is not applied, and lastY is left unchanged, so
                    // small moves add up until they reach a pixel.
                    if (Math.abs(dy) >= 1.0F) {
                        lastY = y;
                        pendingScroll += dy;
                        requestLayout();
                        invalidate();
                    }
                default:
                    break;
            }

            return true;
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * The list passed in is kept as given, not copied. Later changes to it show on the next
     * layout, and setItems with an array clears and refills this same list.
     */
    public void setItems(List<CharSequence> items) {
        if (items != null) {
            this.items = items;
            rebuildItems();

            invalidate();
        }

    }

    public void setItems(CharSequence[] items) {
        if (items != null && items.length > 0) {
            this.items.clear();
            Collections.addAll(this.items, items);
            rebuildItems();

            invalidate();
        }

    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (items != null && items.size() > 0) {
            rebuildItems();
            invalidate();
        }

    }

    public void setMarkRes(int imgRes) {
        ImageView imgView = new ImageView(getContext());
        imgView.setImageResource(imgRes);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        setMarkView(imgView);
    }

    public void setMarkView(View markView) {
        if (markView != null) {
            if (this.markView != null)
                removeView(this.markView);

            this.markView = markView;
            addView(markView);
        }
    }

    public void setMaskColors(int topColor, int bottomColor) {
        topMaskView.setBackgroundColor(topColor);
        bottomMaskView.setBackgroundColor(bottomColor);
    }

    /**
     * Positions outside the items are ignored. With 10 items, 3 visible rows and position 0,
     * firstIndex becomes -1, which looping wraps to 9. Without looping it stays -1, and the top
     * row is blank.
     */
    public void setSelection(int position) {
        if (position >= 0 && position < items.size()) {
            resetItemPositions();
            notifySelectionChanged(position);
            firstIndex = position - getVisibleCount() / 2;
            if (loop) {
                firstIndex = (firstIndex + items.size()) % items.size();
            }

            requestLayout();
            invalidate();
        }
    }

    public void setSelectionListener(SelectionChangedListener listener) {
        selectionListener = listener;
    }

    /**
     * Applied only to rows made by the next rebuild through setItems, setLoop or setVisibleCount.
     */
    public void setTextColor(ColorStateList colors) {
        textColor = colors;
    }

    /**
     * Rebuilds the rows for the new count and selects the first item again.
     */
    public void setVisibleCount(int count) {
        visibleCount = count;
        rebuildItems();
        invalidate();
    }
}
