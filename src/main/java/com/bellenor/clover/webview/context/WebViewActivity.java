/*
 * Shows a web page in one of two modes chosen by the launching intent: a normal page with a title
 * bar and back button, or a full-screen game with a loading screen, rotating tips, an exit button
 * and a load timeout. onCreate builds the layout and WebView first, then loads the URL and
 * registers the login and close receivers that depend on that WebView. Lifecycle callbacks forward
 * show and hide events to the page through the JS bridge, and onDestroy tears down the WebView,
 * plugins, receivers, timer, tip loop and animators. Page code ends the game loading screen by
 * calling hideLoading.
 */
package com.bellenor.clover.webview.context;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.utils.DeviceInfo;
import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomDialog;
import com.zenlenix.widget.CustomTitleAgent;
import com.zenlenix.widget.CustomToast;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.webview.IJSPluginRegistry;
import com.bellenor.clover.service.webview.JSPlugin;
import com.bellenor.clover.webview.R;
import com.bellenor.clover.webview.client.ChromeClient;
import com.bellenor.clover.webview.constants.Constants;
import com.bellenor.clover.webview.cookie.LoginCookieUtil;
import com.bellenor.clover.webview.framework.WebViewInstaller;
import com.bellenor.clover.webview.jsbridge.JsBridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public final class WebViewActivity extends Activity {

    /**
     * Read from the "hide_back" extra; when true the title bar gets no back button or click
     * listener.
     */
    private boolean hideBack = false;
    /**
     * Read from the "title_center" extra and passed to the title bar each time the page title
     * changes.
     */
    private boolean titleCenter = true;
    private String url;

    private CustomTitleAgent titleAgent;
    private FrameLayout contentLayout;
    private WebView webView;
    private ProgressBar progressBar;
    private JsBridge jsService;
    private ChromeClient webChromeHandler;
    private LoginReceiver loginReceiver;
    private CloseReceiver closeReceiver;
    private TimeoutTimer timeoutTimer;

    private GameInfo gameInfo;
    private LinearLayout loadingLayout;
    private TextView tipView;
    private ImageView exitButton;
    /**
     * Read from the "isGame" extra; selects the game layout, disables the system back action and
     * turns on the loading timer, tips and animation.
     */
    private boolean isGame = false;
    /**
     * Loading tips from the current game; stays null when there is no current game, and
     * startTipRotation then shows nothing.
     */
    private ArrayList<String> tips;
    /**
     * Index of the tip to show on the next tick, always kept in 0..tips.size()-1 by the modulo.
     */
    private int tipIndex = 0;
    /**
     * Created with the activity, so tip updates run on the thread that created it, the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Shows the next tip and reschedules itself every TIP_DURATION; the loop only stops when
     * hideLoading or onDestroy removes it from the handler.
     */
    private Runnable tipRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipView != null) {
                tipView.setText(tips.get(tipIndex));
                tipIndex = (tipIndex + 1) % tips.size();
            }
            handler.postDelayed(tipRunnable, TIP_DURATION);
        }
    };
    /**
     * Created only by startLoadingAnimation, so they stay null when it returns early; each repeats
     * forever until cancelled.
     */
    ObjectAnimator loadingAnim1Animator;
    ObjectAnimator loadingAnim2Animator;
    ObjectAnimator loadingAnim3Animator;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras there is nothing to load, so the activity closes itself before building
        // any views.
        final Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        url = bundle.getString("url", "");
        hideBack = bundle.getBoolean("hide_back", false);
        titleCenter = bundle.getBoolean("title_center", true);
        isGame = bundle.getBoolean("isGame", false);

        // The layout must be built before loadInitialUrl and the LoginReceiver, because both use
        // the webView field that the layout methods assign.
        if (isGame) {
            gameInfo = CacheInfo.getInstance().getCurrentGame();
            if (gameInfo != null) {
                tips = gameInfo.getLoadingTips();
            }
            initGameLayout();
        } else {
            initNormalLayout();
        }
        loadInitialUrl();

        loginReceiver = new LoginReceiver(this, webView);
        loginReceiver.registerLoginActions();
        closeReceiver =  new CloseReceiver();
        closeReceiver.registerCloseReceiver();

        if (isGame) {
            // Ten-second timeout ticking once a second; if hideLoading does not cancel it first,
            // TimeoutTimer.onFinish closes the game.
            timeoutTimer = new TimeoutTimer(TIMEOUT, 1000);
            timeoutTimer.start();
            startTipRotation();
            startLoadingAnimation();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so platform notifications are on only while the activity is visible.
        enablePlatformNotifications();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pauses and resumes the WebView with the activity, and tells the page it is shown or
        // hidden through the JS bridge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webView.onResume();
        }

        if (jsService != null) {
            jsService.dispatchEvent(Constants.JS_EVENT_WEBVIEW_SHOW);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webView.onPause();
        }

        if (jsService != null) {
            jsService.dispatchEvent(Constants.JS_EVENT_WEBVIEW_HIDDEN);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        disablePlatformNotifications();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView is detached from its parent before destroy so no layout still holds it when
        // it is torn down.
        if (webChromeHandler != null) {
            webChromeHandler.release();
        }
        if (webView != null) {
            contentLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }

        // Plugins may still refer to this WebView, so each is told to drop it once the view is
        // destroyed.
        final IJSPluginRegistry registry = WebViewInstaller.getJsPluginRegistry();
        if (registry != null && registry.getJSPlugins() != null) {
            final Collection<JSPlugin> collection = registry.getJSPlugins().values();
            for (JSPlugin jsPlugin : collection) {
                jsPlugin.resetWebview();
            }
        }

        // The null checks cover an activity that finished in onCreate before any receiver or timer
        // was created.
        if (loginReceiver != null) {
            loginReceiver.unregisterLoginActions();
        }
        if (closeReceiver != null) {
            closeReceiver.unregisterCloseReceiver();
        }
        if (tipRunnable != null) {
            handler.removeCallbacks(tipRunnable);
        }

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // The loading animators repeat forever, so a page closed before hideLoading stops them here.
        if (loadingAnim1Animator != null) {
            loadingAnim1Animator.cancel();
        }
        if (loadingAnim2Animator != null) {
            loadingAnim2Animator.cancel();
        }
        if (loadingAnim3Animator != null) {
            loadingAnim3Animator.cancel();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Reuses this activity for a new URL; a missing or empty "url" extra makes loadInitialUrl
        // load nothing.
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            url = extras.getString("url", "");
            loadInitialUrl();
        }
    }

    @Override
    public void onBackPressed() {
        // In game mode the system back action is ignored, so the game can only be left through the
        // exit dialog or by going back in web history.
        if (!isGame) {
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        // Confirmation dialog for leaving a game: the left button only dismisses it, the right
        // button finishes the activity.
        final CustomDialog exitDialog = new CustomDialog(this);
        exitDialog.setContentText(Tools.getString(R.string.webview_dialog_exit_confirm));
        exitDialog.setLeftBtnText(Tools.getString(R.string.cancel));
        exitDialog.setLeftBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View btnClicked) {
                exitDialog.dismiss();
            }
        });
        exitDialog.setRightBtnText(Tools.getString(R.string.confirm));
        exitDialog.setRightBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View btnClicked) {
                finish();
            }
        });
        exitDialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Runs before onBackPressed: on back key release, web history is walked back first, and
        // only when the WebView cannot go back does the event reach the activity.
        if (webView != null && webView.canGoBack()
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            webView.goBack(); //后退
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void initGameLayout() {
        // Window feature and fullscreen flags are set before setContentView, as Android requires
        // for requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.webview_game_layout);

        exitButton = findViewById(R.id.exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @TransformedDCSDK
            @Override
            public void onClick(final View view) {
                // When Monitor.onViewClick returns true the click is treated as handled there and
                // the exit dialog is not shown.
                if (Monitor.onViewClick(view)) {
                    Monitor.onViewClickEnd(null);
                } else {
                    showExitDialog();
                    Monitor.onViewClickEnd(null);
                }
            }
        });

        contentLayout = findViewById(R.id.webview_content_layout);
        progressBar = findViewById(R.id.webview_progressline);
        webView = findViewById(R.id.webview_webview);

        // Installs clients and the JS bridge on the WebView; the returned bridge is kept for show
        // and hide events and the chrome client for release in onDestroy.
        final WebViewInstaller.WebInstallResult webInstallResult =
                WebViewInstaller.installWebview(this, webView, new WebViewEventHandler());

        jsService = webInstallResult.getJsService();
        webChromeHandler = webInstallResult.getWebChromeClient();

        loadingLayout = findViewById(R.id.loading_ll);
        tipView = findViewById(R.id.tip);
        // The loading layout starts visible and stays up until hideLoading runs or the activity
        // ends.
        loadingLayout.setVisibility(View.VISIBLE);
        // Lets page media start playing without a tap, as a game page may play sound on load.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    private void startLoadingAnimation() {
        // Skipped for OPPO devices on KitKat or older, which leaves the animator fields null.
        if ((Tools.equals(DeviceInfo.getInstance().getManufacturer(), "OPPO")) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)) {
            return;
        }

        FrameLayout loadingAnim1 = findViewById(R.id.loadingAnim1);
        FrameLayout loadingAnim2 = findViewById(R.id.loadingAnim2);
        ImageView loadingAnim3 = findViewById(R.id.loadingAnim3);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ball_act);

        // Pivot at the bitmap's bottom-right corner, so the third image swings about that corner
        // instead of its center.
        loadingAnim3.setPivotX(bitmap.getWidth());
        loadingAnim3.setPivotY(bitmap.getHeight());

        // Only the first two views are checked before building the animators.
        if (loadingAnim1 == null || loadingAnim2 == null) {
            return;
        }

        // All keyframes use a 0..1 fraction of a one-second cycle; translation is in pixels and
        // rotation in degrees. The first view rises 7 px at half time while tilting to 3 degrees
        // at 0.2 and -3 at 0.7.
        PropertyValuesHolder y1 = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0.f, 0),
                Keyframe.ofFloat(0.5f, -7.f),
                Keyframe.ofFloat(1.f, 0));

        PropertyValuesHolder r1 = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0.f, 0),
                Keyframe.ofFloat(0.2f, 3.f),
                Keyframe.ofFloat(0.5f, 0),
                Keyframe.ofFloat(0.7f, -3.f),
                Keyframe.ofFloat(1.f, 0));

        // The second view sinks 5 px from 0.2 to 0.5 of the cycle, then returns by 0.7 and holds
        // until the end.
        PropertyValuesHolder y2 = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0.f, 0),
                Keyframe.ofFloat(0.2f, 5.f),
                Keyframe.ofFloat(0.5f, 5.f),
                Keyframe.ofFloat(0.7f, 0),
                Keyframe.ofFloat(1.f, 0));

        // The third view swings to -10 degrees, holds, crosses to +10 by 0.3, holds until 0.7,
        // returns to -10 at 0.8 and settles to 0 at the end.
        PropertyValuesHolder r2 = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0.f, 0),
                Keyframe.ofFloat(0.1f, -10.f),
                Keyframe.ofFloat(0.2f, -10.f),
                Keyframe.ofFloat(0.3f, 10.f),
                Keyframe.ofFloat(0.7f, 10.f),
                Keyframe.ofFloat(0.8f, -10.f),
                Keyframe.ofFloat(1.f, 0));

        loadingAnim1Animator = ObjectAnimator.ofPropertyValuesHolder(loadingAnim1, y1, r1);
        loadingAnim1Animator.setDuration(1000);
        loadingAnim1Animator.setInterpolator(new LinearInterpolator());
        loadingAnim1Animator.setRepeatCount(ObjectAnimator.INFINITE);

        loadingAnim2Animator = ObjectAnimator.ofPropertyValuesHolder(loadingAnim2, y2);
        loadingAnim2Animator.setDuration(1000);
        loadingAnim2Animator.setRepeatCount(ObjectAnimator.INFINITE);

        loadingAnim3Animator = ObjectAnimator.ofPropertyValuesHolder(loadingAnim3, r2);
        loadingAnim3Animator.setDuration(1000);
        loadingAnim3Animator.setInterpolator(new LinearInterpolator());
        loadingAnim3Animator.setRepeatCount(ObjectAnimator.INFINITE);

        loadingAnim1Animator.start();
        loadingAnim2Animator.start();
        loadingAnim3Animator.start();
    }

    private void startTipRotation() {
        // With no tips nothing is shown; with one tip it is shown once and no loop is started.
        if (tips == null || tips.size() == 0) {
            return;
        }
        if (tips.size() == 1) {
            tipView.setText(tips.get(0));
            return;
        }
        // Shuffling gives a random order per launch. With three tips: the first shows now and
        // tipIndex becomes 1, then every 2000 ms the runnable shows index 1, then 2, then wraps to
        // 0.
        Collections.shuffle(tips);

        tipIndex = 0;
        tipView.setText(tips.get(tipIndex));
        tipIndex = (tipIndex + 1) % tips.size();

        handler.postDelayed(tipRunnable, TIP_DURATION);
    }

    /**
     * Ends the game loading state: stops the timeout so the game is not closed, hides the loading
     * layout, stops the tip loop and cancels running animators. Has no effect outside game mode.
     */
    public void hideLoading() {
        if (isGame) {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            if ((loadingLayout != null) && (loadingLayout.getVisibility() == View.VISIBLE)) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (tipRunnable != null) {
                handler.removeCallbacks(tipRunnable);
            }
            if ((loadingAnim1Animator != null) && (loadingAnim1Animator.isRunning())) {
                loadingAnim1Animator.cancel();
            }
            if ((loadingAnim2Animator != null) && (loadingAnim2Animator.isRunning())) {
                loadingAnim2Animator.cancel();
            }
            if ((loadingAnim3Animator != null) && (loadingAnim3Animator.isRunning())) {
                loadingAnim3Animator.cancel();
            }
        }
    }

    /**
     * The exit button only appears in game mode.
     */
    public void showExitButton() {
        if (isGame && (exitButton != null)) {
            exitButton.setVisibility(View.VISIBLE);
        }
    }

    private void initNormalLayout() {
        setContentView(R.layout.webview_main_layout);

        // 状态栏设置
        com.gyf.barlibrary.ImmersionBar
                .with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.1f)
                .statusBarColor(R.color.white).init();

        // The title bar gets a back button and listener only when hideBack is false;
        // onTitleChanged later fills in the page title.
        final RelativeLayout titleLayout = findViewById(R.id.title_layout);
        titleAgent = new CustomTitleAgent(titleLayout);

        if (!hideBack) {
            titleAgent.setLeftBtn(R.drawable.icon_back_black);

            titleAgent.setOnClickListener(new BackClickListener());
        }

        contentLayout = findViewById(R.id.webview_content_layout);
        progressBar = findViewById(R.id.webview_progressline);
        webView = findViewById(R.id.webview_webview);

        // Same WebView setup as the game layout, so both modes share bridge and chrome client
        // handling.
        final WebViewInstaller.WebInstallResult webInstallResult =
                WebViewInstaller.installWebview(this, webView, new WebViewEventHandler());

        jsService = webInstallResult.getJsService();
        webChromeHandler = webInstallResult.getWebChromeClient();
    }

    private void loadInitialUrl() {
        // Loading is posted to the WebView's message queue, so it runs after the current layout
        // pass; a game-host URL is turned into the cookie page URL first.
        if (!Tools.isEmpty(url)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    final String redirectUrl = LoginCookieUtil.wrapRedirectUrl(url);
                    if (!Tools.isEmpty(redirectUrl)) {
                        webView.loadUrl(redirectUrl);
                    }
                }
            });
        }
    }

    private void disablePlatformNotifications() {
        try {
            // Looks up a public static WebView method by name and invokes it with no target; when
            // the method is absent or fails, the exception is ignored and nothing happens.
            final Method method = WebView.class.getMethod(Constants.JS_DISABLE_NOTICE);
            method.invoke(null);
        } catch (final Exception e) {
            // ignored
        }
    }

    private void enablePlatformNotifications() {
        try {
            // Same reflective call as disablePlatformNotifications, with the enable method name.
            final Method method = WebView.class.getMethod(Constants.JS_ENABLE_NOTICE);
            method.invoke(null);
        } catch (final Exception e) {
            // ignored
        }
    }

    private class BackClickListener implements View.OnClickListener {
        @TransformedDCSDK
        @Override
        public void onClick(final View view) {
            // As with the exit button, a click handled by Monitor is not processed further.
            if (Monitor.onViewClick(view)) {
                Monitor.onViewClickEnd(null);
            } else {
                if (view.getId() == R.drawable.icon_back_black) {
                    finish();
                }
                Monitor.onViewClickEnd(null);
            }
        }
    }

    /**
     * Receives load progress and title changes from the chrome client and reflects them in the
     * progress bar and the title bar.
     */
    private class WebViewEventHandler implements WebViewCallback {
        @Override
        public void onProgressChanged(final boolean isLoading, final int newProgress) {
            // A not-loading call hides the bar at once; a loading call shows it unless already at
            // 100, updates progress, and at 100 hides it after 100 ms so the full bar is briefly
            // visible.
            if (!isLoading) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE && newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 100);
                }
            }
        }

        @Override
        public void onTitleChanged(final String title) {
            // Long titles are cut to 12 characters plus "...": a 15-character title becomes its
            // first 12 characters followed by the ellipsis. Game mode has no title bar, so
            // titleAgent is null and titles are ignored.
            if (!Tools.isEmpty(title) && titleAgent != null) {
                String str= title;
                if(title.length() > 12) {
                    str = title.substring(0, 12).concat("...");
                }
                titleAgent.setTitle(str, titleCenter);
            }
        }
    }

    class TimeoutTimer extends CountDownTimer {
        TimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Only the end of the countdown matters, so ticks do nothing.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Closes the game after the timeout with a bad-network toast for type 1 or type 2;
            // other types close silently, and with no current game the activity stays open.
            if (gameInfo != null) {
                if (gameInfo.getType() == 1) {
                    CustomToast.show(Tools.getString(R.string.webview_game_bad_network));
                } else if (gameInfo.getType() == 2) {
                    CustomToast.show(Tools.getString(R.string.webview_coin_game_bad_network));
                }
                finish();
            }
        }
    }

    /**
     * Finishes the activity when the "action.webview.close" broadcast arrives; registered in
     * onCreate and unregistered in onDestroy.
     */
    private class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (Tools.equals(action, "action.webview.close")) {
                finish();
            }
        }

        public void registerCloseReceiver() {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action.webview.close");
            // As in LoginReceiver, API 33 and up register as not exported so only in-app
            // broadcasts are received.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(this, intentFilter);
            }
        }

        public void unregisterCloseReceiver() {
            unregisterReceiver(this);
        }
    }

    /**
     * Interval in milliseconds between tip changes.
     */
    private static final long TIP_DURATION = 2000;

    /**
     * Milliseconds the game page has to call hideLoading before the timeout closes it.
     */
    private static final long TIMEOUT = 10000;
}
