/*
 * Gives activities a presenter lifecycle and two status-bar styles. onCreate calls the superclass,
 * then gets the presenter from createPresenter and attaches the activity to it; onDestroy detaches
 * it. Subclasses call the status-bar methods themselves, and both change only the window.
 */
package com.bellenor.clover.bizlib.baseframework;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bellenor.clover.framework.mvp.BasePresenter;

/**
 * 页面基类：onCreate 中创建 presenter 并绑定视图，onDestroy 中解绑
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set in onCreate from createPresenter and null before then, which is why onDestroy checks for
     * null.
     */
    protected BasePresenter presenter;

    @NonNull
    protected abstract BasePresenter createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses that call super first can use presenter in the
        // rest of their own onCreate.
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    protected void setTransStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing the translucent flag lets the window paint its own transparent bar; the
            // layout flags let the content extend beneath it while the insets stay stable.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Below Lollipop the status bar colour cannot be set, so the translucent flag is the
            // only way to draw under it.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * A status bar of the given colour above the content.
     */
    protected void setStatusBar(@ColorRes int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Resets the layout flags so the content starts below the bar again, which undoes
            // setTransStatusBar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }
}
