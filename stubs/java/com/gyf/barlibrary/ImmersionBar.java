/*
 * Stand-in for a status-bar helper library (outside code that no registry serves):
 * with(activity).fitsSystemWindows(bool).statusBarDarkFont(bool, alpha).statusBarColor(colorRes)
 * .init(), as the app chains it.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private boolean fitsSystemWindows;
    private boolean darkFont;
    private int colorRes;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** The alpha is for systems without dark icons. */
    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        // alpha is ignored in this stub. The ImmersionBar library applies it to the status bar
        // colour where dark status-bar icons are unsupported.
        darkFont = dark;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    /** Applies the settings to the window. */
    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (colorRes != 0) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(darkFont ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (content != null) {
            content.setFitsSystemWindows(fitsSystemWindows);
        }
    }
}
