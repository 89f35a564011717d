/*
 * Shows styled toasts through one reused CustomToast held by a weak reference: a dark, rounded,
 * padded horizontal box centered on screen. Each public show call gets the instance, clears the
 * root layout and sets it as the toast's view, fills it with a caller view, an optional icon and a
 * text column, then shows it. The order matters: the root is reset first, and the icon is added
 * before the text so it sits on the left. Any exception during a show is swallowed and no toast
 * appears.
 */
package com.zenlenix.widget;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Keep;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlenix.utils.Tools;

import java.lang.ref.WeakReference;

/**
 * 自定义消息框
 * 统一应用风格
 */
@Keep
public class CustomToast {

    /**
     * Corner radius in dip for the background.
     */
    private static final int                       ROUND_RADIUS         = 2;
    private static final int                       BACKGROUND_COLOR     = 0xC0000000;

    /**
     * Width limits in dip for the text column; 30 is subtracted when they are applied.
     */
    private static final int                       MAX_WINDOW_WIDTH     = 200;
    private static final int                       MIN_WINDOW_WIDTH     =120;
    /**
     * Inner padding in dip on all four sides of the root; also subtracted twice from the title
     * width when an icon is shown.
     */
    private static final int                       STROKE_WIDTH         = 15;
    private static final int                       SPAN_TITLE_CONTEXT   = 5;
    private static final int                       SPAN_ICON_CONTEXT    = 5;
    private static final int                       TITLE_TEXT_SIZE      = 15;
    private static final int                       CONTENT_TEXT_SIZE    = 11;
    private static final int                       ICON_WIDTH           = 20;
    private static final int                       TITLE_TEXT_COLOR     = 0xFFFFFFFF;
    private static final int                       CONTENT_TEXT_COLOR   = 0xFFFFFFFF;

    private LinearLayout                           rootLayout;
    private LinearLayout                           textLayout;
    private LinearLayout                           iconLayout;
    private TextView                               titleTextView;
    private TextView                               contentTextView;
    private ImageView                              iconImageView;

    private Toast                                  toast;
    /**
     * Lets the instance be collected between toasts; init builds a new one, with a new Toast,
     * after that.
     */
    public  static WeakReference<CustomToast> instance;

    /**
     * 添加toast消息
     */
    private void addToastView(View view) {
        // The caller's view must not already have a parent, or addView throws and the show is
        // dropped by the caller's catch.
        rootLayout.addView(view);
    }

    /**
     * 初始化
     */
    private static CustomToast init(Context context) {
        // Held strongly while it is handed back, so a collection in between cannot lose it.
        CustomToast customToast = instance == null ? null : instance.get();
        if (customToast == null) {
            customToast = new CustomToast(context);
            instance = new WeakReference<CustomToast>(customToast);
        }
        return customToast;
    }

    /**
     * 初始化Toast最外层布局背景
     */
    private Drawable initBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(BACKGROUND_COLOR);
        gradientDrawable.setCornerRadius(Tools.getPixelByDip(ROUND_RADIUS));
        return gradientDrawable;
    }

    /**
     * 初始化toast附加消息视图
     */
    private void initContentTextView(Context context, String content) {
        if (contentTextView == null) {
            contentTextView = new TextView(context);
            contentTextView.setTextSize(CONTENT_TEXT_SIZE);
            contentTextView.setGravity(Gravity.CENTER);
            contentTextView.setTextColor(CONTENT_TEXT_COLOR);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentTextView.setLayoutParams(params);
            contentTextView.setPadding(0, Tools.getPixelByDip(SPAN_TITLE_CONTEXT), 0, 0);
        }
        contentTextView.setText(content);
    }

    /**
     * 初始化icon
     */
    private void initIconImageView(Context context, int resId) {
        if (iconImageView == null) {
            iconImageView = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Tools.getPixelByDip(ICON_WIDTH),
                    Tools.getPixelByDip(ICON_WIDTH));
            iconImageView.setLayoutParams(params);
        }
        iconImageView.setBackgroundResource(resId);
    }

    /**
     * 初始化toast's icon bar
     */
    private void initIconLayout(Context context, int resId) {
        if (iconLayout == null) {
            iconLayout = new LinearLayout(context);
            iconLayout.setGravity(Gravity.CENTER);
            iconLayout.setOrientation(LinearLayout.HORIZONTAL);
            iconLayout.setPadding(0, 0, Tools.getPixelByDip(SPAN_ICON_CONTEXT),
                    0);
        } else {
            // Detaches the reused icon view from the old row; without this, addView below would
            // throw because it already has a parent.
            iconLayout.removeAllViews();
        }
        initIconImageView(context, resId);
        iconLayout.addView(iconImageView);
        // Expects the root to have been cleared by initRootLayout first, since the icon row is
        // reused across toasts.
        rootLayout.addView(iconLayout);
    }

    /**
     * 初始化toast配置
     */
    private void initRootLayout(Context context) {
        // Built once and reused; removeAllViews detaches the icon and text rows so they can be
        // added again.
        if (rootLayout == null) {
            rootLayout = new LinearLayout(context);
            rootLayout.setGravity(Gravity.CENTER);
            rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            rootLayout.setBackgroundDrawable(initBackground());
            int size = Tools.getPixelByDip(STROKE_WIDTH);
            rootLayout.setPadding(size, size, size, size);
        } else {
            rootLayout.removeAllViews();
        }
        // Set on every show, so the toast always shows the freshly filled root.
        toast.setView(rootLayout);
    }

    /**
     * 初始化Toast's text Bar
     */
    private void initTextLayout(Context context, String title, String content,
            boolean hasIcon) {
        if (textLayout == null) {
             textLayout = new LinearLayout(context);
            textLayout.setGravity(Gravity.CENTER);
            textLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            textLayout.removeAllViews();
        }
        initTitleTextView(context, title);
        if (hasIcon) {
            // With an icon the title is capped at 200 - 20 - 2*15 = 150 dip; without one it gets
            // 90 to 170 dip.
            titleTextView.setMaxWidth(Tools.getPixelByDip(MAX_WINDOW_WIDTH
                    - ICON_WIDTH - 2 * STROKE_WIDTH));
        }else{
            titleTextView.setMinWidth(Tools.getPixelByDip(MIN_WINDOW_WIDTH-30)); 
            titleTextView.setMaxWidth(Tools.getPixelByDip(MAX_WINDOW_WIDTH-30 ));
        }
        textLayout.addView(titleTextView);
        // show(String) passes null content, so the content line appears only through the two-text
        // overloads.
        if (!Tools.isEmpty(content)) {
            initContentTextView(context, content);
            contentTextView.setMinWidth(Tools.getPixelByDip(MIN_WINDOW_WIDTH-30)); 
            contentTextView.setMaxWidth(Tools.getPixelByDip(MAX_WINDOW_WIDTH-30 ));
            textLayout.addView(contentTextView);
        }
        rootLayout.addView(textLayout);
    }

    /**
     * 初始化Toast's title
     */
    private void initTitleTextView(Context context, String title) {
        if (titleTextView == null) {
            titleTextView = new TextView(context);
            titleTextView.setTextSize(TITLE_TEXT_SIZE);
            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setTextColor(TITLE_TEXT_COLOR);
            titleTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        titleTextView.setText(title);
    }

    /**
     * 显示Toast消息
     */
    private void show() {
        // Always centered on screen with no offset, whatever gravity the toast had before.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 替换toast 内容显示
     * 始终只存在一个自定义toast示例
     */
    public static void show(View view) {
        Application application = Tools.getApplication();
        if (application == null) {
            return;
        }
        try {
            // The caller's view takes the text column's place; no icon or text is added.
            CustomToast customToast = init(application);
            customToast.initRootLayout(application);
            customToast.addToastView(view);
            customToast.show();
        } catch (Exception exception) {
        }
    }

    /**
     * 自定义toast,文字显示
     * 
     * @param content
     *            toast 内容
     */
    public static void show(String content) {
        Application application = Tools.getApplication();
        try {
            if (application == null || Tools.isEmpty(content)) {
                return;
            }
            CustomToast customToast = init(application);
            customToast.initRootLayout(application);
            // The single string goes into the title view; the content line stays out.
            customToast.initTextLayout(application, content, null, false);
            customToast.show();
        } catch (Exception exc) {
        }
    }

    /**
     * 自定义toast,文字 图标显示
     * 
     * @param content
     *            toast 内容
     * @param resId
     *            icon id
     */
    public static void show(String content, int resId) {
        Application application = Tools.getApplication();
        try {
            if (application == null || Tools.isEmpty(content)) {
                return;
            }
            CustomToast customToast = init(application);
            customToast.initRootLayout(application);
            customToast.initIconLayout(application, resId);
            customToast.initTextLayout(application, content, null, true);
            customToast.show();
        } catch (Exception exc) {
        }
    }

    /**
     * 自定义toast,标题和内容两个文字显示
     */
    public static void show(String title, String content) {
        Application application = Tools.getApplication();
        try {
            // Null content returns, but empty content is allowed when the title has text, giving a
            // title-only toast.
            if (content == null) {
                return;
            }
            if (Tools.isEmpty(title) && Tools.isEmpty(content)) {
                return;
            }
            CustomToast customToast = init(application);
            customToast.initRootLayout(application);
            customToast.initTextLayout(application, title, content, false);
            customToast.show();
        } catch (Exception exception) {
        }
    }

    /**
     * 自定义toast,两个文字 图标显示
     * 
     * @param title
     *            标题
     * @param content
     *            内容
     * @param iconId
     *            图标ID
     */
    public static void show(String title, String content, int iconId) {
        Application application = Tools.getApplication();
        try {
            if (content == null) {
                return;
            }
            // This overload needs a non-empty title; content may be empty, in which case only the
            // title appears.
            if (Tools.isEmpty(title)) {
                return;
            }
            CustomToast customToast = init(application);
            customToast.initRootLayout(application);
            customToast.initIconLayout(application, iconId);
            customToast.initTextLayout(application, title, content, true);
            customToast.show();
        } catch (Exception exception) {
        }
    }

    /**
     * 构造方法
     */
    private CustomToast(Context context) {
        // A new object's toast field is always null here, so each instance creates its own Toast.
        if (toast == null) {
            toast = new Toast(context);
        }
    }

}
