/*
 * Defines the calls between the login screen and its presenter. The presenter takes the saved
 * state and WeChat, Weibo or prebuilt login requests. It answers through the view's loading,
 * error, profile and navigation methods. The presenter methods have no access modifier, so only
 * code in this package can call them.
 */
package com.bellenor.clover.login.login;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.login.login.request.LoginRequest;
import com.bellenor.clover.service.individual.PersonalInfo;
import com.torletor.type.WeiBoAuthInfo;

/**
 * 登录页与其 presenter 的约定
 */
public interface LoginContract {

    interface LoginView extends IBaseView {
        void showLoading();

        void hideLoading();

        void showError(String msg);

        void showPersonalInfo(PersonalInfo info);

        void showPerfectPersonalInfo(String userId, String userName);

        void showMain(String userId, String userName);
    }

    abstract class LoginPresenter extends BasePresenter<LoginView> {
        abstract void init(Bundle savedState);

        abstract void loginWithRequest(@NonNull LoginRequest request);

        abstract void loginWithWxCode(@NonNull String code);

        abstract void loginWithWeibo(@NonNull WeiBoAuthInfo info);
    }
}
