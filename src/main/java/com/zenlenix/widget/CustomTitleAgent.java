/*
 * Builds and maintains a fixed-height title bar inside a caller-supplied RelativeLayout: a bar of
 * TITLE_HEIGHT dip with an optional one-pixel bottom divider, a title text, rows of icon buttons
 * on the left and right, and an optional right-side text button. The constructor clears the layout
 * and sizes it, after which setters add or reuse child views in place. Icons and the right text
 * all share one click listener and one touch listener, which dim the view while pressed and
 * forward clicks to the listener given through setOnClickListener. Left and right icons are kept
 * in maps keyed by drawable id so a later call can reuse existing views and remove the rest.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zenlenix.utils.Tools;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 自定义标题栏
 */
@Keep
public final class CustomTitleAgent {

    /**
     * Bar height in dip, converted with Tools.getPixelByDip wherever it is used; it is also the
     * left margin of an uncentered title.
     */
    public static final int    TITLE_HEIGHT         = 46;
    /**
     * Used as a raw pixel height, not converted from dip, so the divider is always one physical
     * pixel.
     */
    private static final int   TITLE_DIVIDER_HEIGHT = 1;
    private static final float ICON_PADDING         = 7.5f;
    private static final float TITLE_PADDING        = 7.5f;
    private static final int   ICON_SIZE            = 36;
    private static final int   ICON_MARGIN          = 10;
    private static final int   TEXT_MARGIN          = 15;
    private static final int   TEXT_SIZE            = 17;
    private static final int   TITLE_SIZE           = 18;
    private static final int   TITLE_COLOR          = 0xFF333333;
    private static final int   TITLE_DIVIDER_COLOR  = 0xFFD8D8D8;
    private static final int   TITLE_BACKGROUND     = 0xFFFFFFFF;
    private static final int   TEXT_COLOR           = 0xFF333333;

    /**
     * The caller's layout that every view of this class is added to and removed from; it must
     * already have layout params when the constructor runs.
     */
    private RelativeLayout              relativeLayout;
    private ImageView                   titleAvatar;
    private TextView                    titleTextView;
    private TextView                    rightTextView;
    private View                        dividerView;
    private Context                     context;

    @DrawableRes
    private int                         iconBgRes          = 0;
    /**
     * Caller's listener, set through setOnClickListener; null means clicks only go through the
     * Monitor hooks and the tag forwarding.
     */
    private View.OnClickListener        listener           = null;
    /**
     * Shared by every icon and the right text, so the caller's listener tells buttons apart by
     * view id, which is the drawable or string resource id.
     */
    private View.OnClickListener        onClickListener    = new View.OnClickListener() {
        @Override
        @TransformedDCSDK
        public void onClick(View view) {
            // 点击监控：已被监控处理时直接结束
            if (Monitor.onViewClick(view)) {
                Monitor.onViewClickEnd(null);
                return;
            }
            if (listener != null) {
                listener.onClick(view);
            }

            // A view whose tag is another View has the click replayed through this same handler
            // for that view, so the caller's listener runs a second time with the tagged view.
            Object tag = view.getTag();
            if (tag instanceof View) {
                onClick((View) tag);
            }
            Monitor.onViewClickEnd(null);
        }
    };
    /**
     * Pressed feedback: alpha 0.5 while the finger is down or moving, back to 1.0 on up, cancel or
     * outside.
     */
    private View.OnTouchListener        onTouchListener    = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    v.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    v.setAlpha(1.0f);
                    break;
                default:
                    break;
            }
            // The tagged view, if any, gets the same alpha change through this same handler.
            Object t = v.getTag();
            if (t instanceof View) {
                onTouch((View) t, event);
            }
            // Returning false leaves the event unconsumed, so the view still handles it itself and
            // the click listener still fires.
            return false;
        }
    };
    /**
     * When true, the bar gets no divider, so dividerView stays null.
     */
    private boolean                     transparent        = false;
    /**
     * When true, the constructor leaves the layout's existing background alone in both modes.
     */
    private boolean                     userBackground     = false;
    /**
     * Drawable id to icon view currently shown on the left; replaced whole by each setLeftBtn
     * call.
     */
    private HashMap<Integer, ImageView> leftBtnMap         = new HashMap<>();
    private HashMap<Integer, ImageView> rightBtnMap        = new HashMap<>();

    public CustomTitleAgent(@NonNull RelativeLayout relativeLayout) {
        this(relativeLayout, false, false);
    }

    public CustomTitleAgent(@NonNull RelativeLayout relativeLayout, boolean transparent) {
        this(relativeLayout, transparent, false);
    }

    /**
     * Work happens in init, which wipes any children the layout already had.
     */
    public CustomTitleAgent(@NonNull RelativeLayout relativeLayout, boolean transparent, boolean userBackground) {
        this.relativeLayout = relativeLayout;
        this.context = relativeLayout.getContext();
        this.transparent = transparent;
        this.userBackground = userBackground;
        this.init();
    }

    /**
     * Reuse path: a found view is taken out of the map, so after a setLeftBtn or setRightBtn loop
     * the map holds only the icons that were not requested again. A missing id makes a new,
     * vertically centered icon of ICON_SIZE dip, already added to the bar.
     */
    private ImageView getImageViewById(HashMap<Integer, ImageView> hashMap, int resId) {
        ImageView imageView = null;
        if (hashMap.containsKey(resId)) {
            imageView = hashMap.get(resId);
            hashMap.remove(resId);
        } else {
            // Half of TEXT_MARGIN: 15 dip at density 2 is 30 px, so 15 px of padding on each side.
            int padding = Tools.getPixelByDip(TEXT_MARGIN) / 2;
            imageView = new ImageView(context);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setImageResource(resId);
            // The view id equals the drawable id, which lets RIGHT_OF and LEFT_OF rules in the
            // setters name the neighbouring icon by its drawable id.
            imageView.setId(resId);
            // iconBgRes is read only here, so setIconBgRes affects icons created afterwards and
            // not ones already shown.
            imageView.setBackgroundResource(iconBgRes);
            imageView.setOnTouchListener(onTouchListener);
            imageView.setOnClickListener(onClickListener);
            int size = Tools.getPixelByDip(ICON_SIZE);
            LayoutParams lp = new LayoutParams(size, size);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            relativeLayout.addView(imageView, lp);
        }
        return imageView;
    }

    private void init() {
        relativeLayout.removeAllViews();
        // 适配屏幕密度
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        // Reads and edits the layout's existing params; if it has none, getLayoutParams returns
        // null and this line throws.
        params.width = LayoutParams.MATCH_PARENT;
        params.height = Tools.getPixelByDip(TITLE_HEIGHT);
        relativeLayout.setLayoutParams(params);
        if (transparent) {
            if (!userBackground)
                relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // Non-transparent mode: white background unless userBackground, plus a full-width
            // divider pinned to the bottom edge.
            if (!userBackground)
                relativeLayout.setBackgroundColor(TITLE_BACKGROUND);
            dividerView = new View(context);
            dividerView.setBackgroundColor(TITLE_DIVIDER_COLOR);
            LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, TITLE_DIVIDER_HEIGHT);
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.addView(dividerView, dividerParams);
        }
    }

    /**
     * Pass-through; the view gets the layout's default params and is not tracked by this class.
     */
    public void addView(View view) {
        relativeLayout.addView(view);
    }

    /**
     * Removes every right icon and the right text, leaving the title and left icons in place.
     */
    public void clearRight() {
        // 移除右按钮
        Iterator<Integer> it = rightBtnMap.keySet().iterator();
        while (it.hasNext()) {
            relativeLayout.removeView(rightBtnMap.get(it.next()));
        }
        rightBtnMap.clear();

        if (rightTextView != null) {
            relativeLayout.removeView(rightTextView);
            rightTextView = null;
        }
    }

    public ImageView getTitleAvatar() {
        return titleAvatar;
    }

    public void removeView(View view) {
        relativeLayout.removeView(view);
    }

    /**
     * Clamps before applying, for example 1.5 becomes 1 and -0.2 becomes 0, and fades the whole
     * bar with its children.
     */
    public void setAlpha(float alpha) {
        if (alpha > 1f) {
            alpha = 1f;
        } else if (alpha < 0f) {
            alpha = 0f;
        }
        relativeLayout.setAlpha(alpha);
    }

    /**
     * The divider takes the same color, so it blends into the new background rather than staying
     * grey.
     */
    public void setBackgroundColor(@ColorInt int color) {
        relativeLayout.setBackgroundColor(color);
        // 透明模式下没有分割线
        if (dividerView != null) {
            dividerView.setBackgroundColor(color);
        }
    }

    public void setIconBgRes(@DrawableRes int iconBgRes) {
        this.iconBgRes = iconBgRes;
    }

    /**
     * Lays icons out from the left edge in argument order: the first is pinned to the parent's
     * left edge after a half-margin, each later one sits RIGHT_OF the one before with ICON_MARGIN
     * between. Example: shown [A, B], then setLeftBtn(B, C) reuses B, creates C, and removes A.
     * With no arguments every left icon is removed.
     */
    public void setLeftBtn(@DrawableRes int... resId) {
        HashMap<Integer, ImageView> tempLeftBtnMap = new HashMap<>();
        int padding = Tools.getPixelByDip(TEXT_MARGIN) / 2;
        int leftMargin =Tools.getPixelByDip(ICON_MARGIN);
        // Each id is expected at most once per call, since views are keyed and looked up by id.
        for (int i = 0, length = resId.length; i < length; i++) {
            ImageView imageView = getImageViewById(leftBtnMap, resId[i]);
            LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
            // A reused icon drops the rule of its earlier place, so a new order cannot make two
            // icons depend on each other.
            if (i == 0) {
                lp.addRule(RelativeLayout.RIGHT_OF, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.setMargins(padding, 0, 0, 0);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                lp.addRule(RelativeLayout.RIGHT_OF, resId[i - 1]);
                lp.setMargins(leftMargin, 0, 0, 0);
            }
            imageView.setLayoutParams(lp);

            tempLeftBtnMap.put(resId[i], imageView);
        }
        // 删除剩余buttons
        for (ImageView icon : leftBtnMap.values()) {
            // What is left in the old map are the icons not named in this call.
            relativeLayout.removeView(icon);
        }
        leftBtnMap = tempLeftBtnMap;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Mirror of setLeftBtn on the right edge using ALIGN_PARENT_RIGHT and LEFT_OF; icons and the
     * right text are never shown together, so any right text is removed here.
     */
    public void setRightBtn(@DrawableRes int... resId) {
        HashMap<Integer, ImageView> tempRightBtnMap = new HashMap<>();
        int padding = Tools.getPixelByDip(TEXT_MARGIN) / 2;
        int rightMargin = Tools.getPixelByDip(ICON_MARGIN);
        for (int i = 0, length = resId.length; i < length; i++) {
            ImageView imageView = getImageViewById(rightBtnMap, resId[i]);
            LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
            if (i == 0) {
                lp.addRule(RelativeLayout.LEFT_OF, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.setMargins(0, 0, padding, 0);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                lp.addRule(RelativeLayout.LEFT_OF, resId[i - 1]);
                lp.setMargins(0, 0, rightMargin, 0);
            }
            imageView.setLayoutParams(lp);

            tempRightBtnMap.put(resId[i], imageView);
        }
        // Icons still in the old map were not requested again, so they leave the bar.
        for (ImageView icon : rightBtnMap.values()) {
            relativeLayout.removeView(icon);
        }

        if (rightTextView != null) {
            relativeLayout.removeView(rightTextView);
            rightTextView = null;
        }
        rightBtnMap = tempRightBtnMap;
    }

    /**
     * The text view is created once, at the right edge with TEXT_MARGIN dip after it; creating it
     * drops all right icons, while later calls only change its id and text.
     */
    public void setRightText(@StringRes int textId) {
        if (rightTextView == null) {
            rightTextView = new TextView(context);
            rightTextView.setMaxLines(1);
            rightTextView.setTextSize(TEXT_SIZE);
            rightTextView.setTextColor(TEXT_COLOR);
            rightTextView.setGravity(Gravity.CENTER);
            rightTextView.setOnClickListener(onClickListener);
            rightTextView.setOnTouchListener(onTouchListener);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, Tools.getPixelByDip(TEXT_MARGIN), 0);
            relativeLayout.addView(rightTextView, params);

            // 删除按钮
            for (ImageView icon : rightBtnMap.values()) {
                relativeLayout.removeView(icon);
            }
            rightBtnMap.clear();
        }
        // The view id becomes the string resource id, which the caller's click listener can check.
        rightTextView.setId(textId);
        rightTextView.setText(textId);
        rightTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Named dpSize, but TextView.setTextSize(float) interprets the value as scaled pixels.
     */
    public void setRightText(@StringRes int textId, int dpSize) {
        setRightText(textId);
        rightTextView.setTextSize(dpSize);
    }

    public void setTitle(@StringRes int textId) {
        setTitle(Tools.getString(textId));
    }

    public void setTitle(@StringRes int textId, boolean centered) {
        setTitle(Tools.getString(textId), centered);
    }

    public void setTitle(CharSequence text) {
        setTitle(text, false);
    }

    /**
     * The title view is created on the first call only, so the centered flag matters only then;
     * later calls change only the text.
     */
    public void setTitle(CharSequence text, boolean centered) {
        if (titleTextView == null) {
            titleTextView = new TextView(context);
            titleTextView.setMaxLines(1);
            titleTextView.setTextSize(TITLE_SIZE);
            titleTextView.setTextColor(TITLE_COLOR);
            titleTextView.setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (centered) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                // Uncentered titles start one bar height (46 dip) in from the left edge.
                lp.setMargins(Tools.getPixelByDip(TITLE_HEIGHT), 0, 0, 0);
            }
            relativeLayout.addView(titleTextView, lp);
        }
        titleTextView.setText(text);
    }

    public void setTitleColor(int resId) {
        titleTextView.setTextColor(resId);
    }

    /**
     * Texts of 10 or more characters are cut to 8 plus an ellipsis: "ABCDEFGHIJ" becomes
     * "ABCDEFGH...", while a 9-character text stays whole. Empty or null text becomes "".
     */
    public void setTitleWithDrawable(CharSequence text, int dpSize, @NonNull ImageView image, boolean centered, View.OnClickListener listener) {
        text = Tools.isEmpty(text) ? "" : text;
        text = text.length() >= 10 ? (text.subSequence(0, 8) + "...") : text;
        setTitle(text, centered);
        // Overrides TITLE_SIZE on the shared title view, and it stays that way for later setTitle
        // calls.
        titleTextView.setTextSize(dpSize);
        // The title moves out of the bar into a horizontal row, after a 25dp image with an 8dp
        // gap. The row then goes where the title was; a row from an earlier call goes first.
        if (titleTextView.getParent() instanceof LinearLayout) {
            // Emptying the old row detaches the title view; without that, adding it to the new row
            // would throw because it would still have a parent.
            LinearLayout earlierRow = (LinearLayout) titleTextView.getParent();
            relativeLayout.removeView(earlierRow);
            earlierRow.removeAllViews();
        }
        // When the title was still a direct child of the bar, this detaches it so it can go into
        // the row.
        relativeLayout.removeView(titleTextView);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(lp);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The image is fixed at 25 by 25 dip, centered, 8 dip before the title, and becomes what
        // getTitleAvatar returns.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(Tools.getPixelByDip(25), Tools.getPixelByDip(25));
        lp2.gravity = Gravity.CENTER;
        lp2.rightMargin = Tools.getPixelByDip(8);
        image.setLayoutParams(lp2);
        titleAvatar = image;
        linearLayout.addView(titleAvatar);
        linearLayout.addView(titleTextView);
        // This listener is the argument, not the shared field, so row clicks do not reach the
        // listener set through setOnClickListener.
        if (listener != null) {
            linearLayout.setOnClickListener(listener);
        }
        // The row reuses the title's placement rules: centered, or one bar height in from the
        // left.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        if (centered) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            params.setMargins(Tools.getPixelByDip(TITLE_HEIGHT), 0, 0, 0);
        }
        relativeLayout.addView(linearLayout, params);
    }

}
