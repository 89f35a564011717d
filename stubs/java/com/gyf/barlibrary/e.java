/*
 * Stand-in for an obfuscated status-bar helper library (outside code under names that no
 * registry serves): with(activity).fitsSystemWindows(bool).statusBarDarkFont(bool, alpha)
 * .statusBarColor(colorRes).init(), as the app chains it.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class e {

    private final Activity activity;
    private boolean fitsSystemWindows;
    private boolean darkFont;
    private int colorRes;

    private e(Activity activity) {
        this.activity = activity;
    }

    /** with(activity). */
    public static e a(Activity activity) {
        return new e(activity);
    }

    /** fitsSystemWindows. */
    public e a(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** statusBarDarkFont; the alpha is for systems without dark icons. */
    public e a(boolean dark, float alpha) {
        darkFont = dark;
        return this;
    }

    /** statusBarColor. */
    public e a(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    /** init: applies the settings to the window. */
    public void b() {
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
