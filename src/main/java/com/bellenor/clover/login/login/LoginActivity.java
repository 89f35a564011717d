/*
 * Login screen: a button tap starts a WeChat or Weibo sign-in, and the resulting code or token
 * goes to the presenter while a loading dialog shows. The presenter answers through the view
 * methods. showPerfectPersonalInfo sends a new user to profile completion; showMain records the
 * login and opens home plus any target page; both then finish the activity. showPersonalInfo only
 * stores data for the profile page, so it must be called before showPerfectPersonalInfo to have
 * effect. loggedIn decides whether onDestroy broadcasts that login ended without success.
 */
package com.bellenor.clover.login.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.baseframework.BaseActivity;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.service.individual.PersonalInfo;
import com.bellenor.clover.service.login.ILoginService;
import com.bellenor.clover.service.login.UserInfo;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.torletor.constanst.Constant;
import com.torletor.login.LoginListener;
import com.torletor.login.LoginService;
import com.torletor.type.WeiBoAuthInfo;
import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomToast;
import com.zenlenix.loading.LoadingDialogHelper;

import weibo.signin.WeiboSignIn;

/**
 * 登录页：微信或微博登录；新用户先完善资料，老用户进入首页。未登录就离开时广播 action.LOGIN_FINISH
 */
public class LoginActivity extends BaseActivity implements LoginContract.LoginView, View.OnClickListener {

    /**
     * Passed to the profile page when set; stays null if the presenter never calls
     * showPersonalInfo.
     */
    private PersonalInfo personalInfo;
    /**
     * Set by both success paths before finish, so onDestroy skips the broadcast.
     */
    private boolean loggedIn;

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
        findViewById(R.id.login_wechat).setOnClickListener(this);
        // presenter was already attached by super.onCreate, so the presenter's init can call back
        // into this view.
        findViewById(R.id.login_weibo).setOnClickListener(this);
        ((LoginContract.LoginPresenter) presenter).init(savedInstanceState);
    }

    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        // When Monitor.onViewClick returns true, the click is ended and ignored; every other path
        // also ends with onViewClickEnd.
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
            return;
        }
        if (v.getId() == R.id.login_wechat) {
            showLoading();
            LoginService.wxLogin(this, new LoginListener() {
                @Override
                public void loginFinish(int errCode, String errMsg, Object data) {
                    // Only a success carrying a String payload continues as a WeChat code. Any
                    // other outcome closes the dialog, and only FAIL shows a toast, so other error
                    // codes end without a message.
                    if (errCode == Constant.SUCCESS && data instanceof String) {
                        ((LoginContract.LoginPresenter) presenter).loginWithWxCode((String) data);
                    } else {
                        hideLoading();
                        if (errCode == Constant.FAIL) {
                            showError(errMsg);
                        }
                    }
                }
            });
        } else if (v.getId() == R.id.login_weibo) {
            showLoading();
            WeiboSignIn.authorize(this, new WeiboSignIn.Callback() {
                // The dialog stays up until the presenter reports success or failure through the
                // view.
                @Override
                public void onSignedIn(String accessToken, String uid) {
                    ((LoginContract.LoginPresenter) presenter).loginWithWeibo(new WeiBoAuthInfo(accessToken, uid));
                }

                @Override
                public void onCancel() {
                    // Cancelling closes the dialog without a message.
                    hideLoading();
                }
            });
        }
        Monitor.onViewClickEnd(null);
    }

    @Override
    public void showLoading() {
        LoadingDialogHelper.show(this, null, null, false);
    }

    @Override
    public void hideLoading() {
        LoadingDialogHelper.dismiss();
    }

    @Override
    public void showError(String msg) {
        // A null or empty message falls back to the generic login-failure string.
        CustomToast.show(Tools.isEmpty(msg) ? Tools.getString(R.string.login_login_fail) : msg);
    }

    @Override
    public void showPersonalInfo(PersonalInfo info) {
        personalInfo = info;
    }

    /** A new user completes the profile first; that page finishes the login. */
    @Override
    public void showPerfectPersonalInfo(String userId, String userName) {
        loggedIn = true;
        hideLoading();
        Bundle data = new Bundle();
        data.putString("accountId", userId);
        // The second argument goes under the key sessionId.
        data.putString("sessionId", userName);
        if (personalInfo != null) {
            data.putSerializable("individual_info", personalInfo);
        }
        // Opened before finish, so the next page starts from this activity's context.
        Router.getInstance().openUri(this, "clover://first_modify", data);
        finish();
    }

    @Override
    public void showMain(String userId, String userName) {
        loggedIn = true;
        hideLoading();
        ILoginService loginService = ModuleManager.getInstance().get(ILoginService.class);
        // Without a registered login service the success is not recorded, but home still opens.
        if (loginService != null) {
            loginService.loginSuccess(new UserInfo(userId, userName));
        }
        Router.getInstance().openUri(this, "clover://clover_home", null);
        // A protected page that sent the user here opens on top of home.
        Router.getInstance().openUri(this, getIntent().getStringExtra("target"), null);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive this activity.
        hideLoading();
        super.onDestroy();
        // Leaving by back, or after a failed or cancelled sign-in, counts as not logged in and
        // sends the broadcast.
        if (!loggedIn) {
            Tools.sendBroadcast("action.LOGIN_FINISH");
        }
    }
}
