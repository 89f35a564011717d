/*
 * Shows the splash layout, starts crash reporting on a new thread and the config manager on the UI
 * thread, then after a fixed delay asks the login service to auto-login and routes to the home or
 * login page before finishing. Control runs onCreate, startInitTasks, the delayed checkLoginState,
 * openNextPage and closeSplash in that order. onDestroy cancels the delayed step through the
 * shared handler.
 */
package com.bellenor.clover.splash;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zenlenix.utils.UserStore;
import com.tencent.bugly.crashreport.CrashReport;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.baseframework.BaseActivity;
import com.bellenor.clover.bizlib.config.AppConfig;
import com.bellenor.clover.constants.ConstantProvider;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.service.login.ILoginService;
import com.bellenor.clover.util.ConfigManager;

public class SplashActivity extends BaseActivity {

    /**
     * One Handler serves both the delayed post and its removal in onDestroy, and the same instance
     * is needed for that removal to cancel the pending login check.
     */
    private final android.os.Handler handler = new android.os.Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startInitTasks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left within its 3 s opens no page afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 启动后的初始工作
     */
    private void startInitTasks() {
        // crashreport 初始化
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread, so crash reporting starts alongside the config init and
                // the delay rather than before them.
                initCrashReport();
            }
        }).start();
        ConfigManager.getInstance().init(null);
        // The Handler is created on the UI thread, so checkLoginState runs there about 3000 ms
        // after onCreate. This sets a minimum time the splash is shown; leaving earlier drops it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLoginState();
            }
        }, 3000);
    }

    /**
     * 初始化crashReport
     */
    private void initCrashReport() {
        String appId = ConstantProvider.getConstant();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        String channel = AppConfig.getInstance().getBuildChannel();
        // Channel and user id are set before initCrashReport, which receives the filled-in
        // strategy.
        strategy.setAppChannel(channel);
        CrashReport.setUserId(getApplicationContext(), UserStore.getInstance().getUserId());
        CrashReport.initCrashReport(getApplicationContext(), appId, false, strategy);
    }

    /**
     * BaseActivity requires a non-null presenter. This one does nothing in attachView, so no view
     * is bound to it.
     */
    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        // 占位
        return new BasePresenter() {
            @Override
            public void attachView(Object view) {

            }
        };
    }

    /**
     * 检查是否登录
     */
    private void checkLoginState() {
        // Stays false when no ILoginService is registered, which sends the user to the login page.
        boolean isLogin = false;
        ILoginService loginService = ModuleManager.getInstance().get(ILoginService.class);
        if (loginService != null) {
            isLogin = loginService.autoLogin();
        }
        openNextPage(isLogin);
    }

    private void openNextPage(boolean isLogin) {
        // The service is looked up again and may be null, so each call on it is guarded.
        ILoginService loginService = ModuleManager.getInstance().get(ILoginService.class);
        if (!isLogin) {
            if (loginService != null) {
                loginService.logout();
            }
            Router.getInstance().openUri(this, "clover://login", null);
            closeSplash();
        } else {
            Router.getInstance().openUri(this, "clover://clover_home", null);
            if (loginService != null) {
                loginService.setLoginState(0);
            }
            closeSplash();
        }
    }

    /**
     * 启动动画的退出动画
     */
    private void closeSplash() {
        // Zero for both animations shows no transition as the splash closes.
        overridePendingTransition(0, 0);
        finish();
    }
}
