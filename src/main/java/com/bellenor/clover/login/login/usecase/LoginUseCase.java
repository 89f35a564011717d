/*
 * Performs the server login with the stored AES pair. It reads the id and key from preferences,
 * sends them with the caller's LoginRequest, and decodes the reply data with the key through
 * LoginInfoCodec. A decoded result becomes a LoginResult made of the session and the auto-login
 * flag. Every other outcome becomes an error code with a localized message.
 */
package com.bellenor.clover.login.login.usecase;

import com.bellenor.clover.R;
import android.support.annotation.NonNull;

import com.zenlenix.utils.PreferenceAgent;
import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.login.login.request.LoginRequest;
import com.bellenor.clover.login.response.DataResponse;
import com.bellenor.clover.login.session.LoginInfoCodec;
import com.bellenor.clover.login.type.LoginInfo;
import com.bellenor.clover.service.login.UserInfo;

/**
 * 登录
 */
public class LoginUseCase extends UseCase {

    /**
     * Set on every performLogin call. The response observer reads it when the reply arrives, so it
     * reports to the callback stored by the latest call.
     */
    private UseCaseCallback<LoginResult> loginCallback;

    @Override
    protected void executeUseCase(@NonNull RequestValue requestValue) {
        performLogin((LoginUseCaseRequest) requestValue);
    }

    protected void performLogin(@NonNull LoginUseCaseRequest requestValue) {
        loginCallback = getCallback();
        if (null == loginCallback) return;
        String aesId = PreferenceAgent.getInstance().get("login_aesId", String.class);
        String aesKey = PreferenceAgent.getInstance().get("login_aeskey", String.class);
        // Without a stored pair no request is sent and the callback is never called, so the pair
        // must be saved before execute.
        if (Tools.notEmpty(aesId) && Tools.notEmpty(aesKey)) {
            requestLogin(aesId, aesKey, requestValue.request);
        }
    }

    private void requestLogin(@NonNull final String aesId, @NonNull final String aesKey, @NonNull final LoginRequest loginRequest) {
        // Fully qualified because the imported LoginRequest type has the same simple name.
        com.bellenor.clover.login.request.LoginRequest request = new com.bellenor.clover.login.request.LoginRequest();
        request.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                if (response instanceof DataResponse) {
                    if (response.isSuccessful()) {
                        // Decoding uses the AES key. A null result is reported with the server's
                        // result code and the generic failure message.
                        LoginInfo loginInfo = LoginInfoCodec.parseLoginInfo(aesKey, ((DataResponse) response).getData());
                        if (null != loginInfo) {
                            loginCallback.onSuccess(new LoginResult(loginInfo.getSession(), loginInfo.isAutoLogin()));
                        } else {
                            loginCallback.onError(response.getResult(), Tools.getString(R.string.login_login_fail));
                        }
                    } else {
                        // A server rejection passes its result code both as the error code and as
                        // the format argument of the message.
                        loginCallback.onError(response.getResult(), String.format(Tools.getString(R.string.login_login_fail_with_error_code), response.getResult()));
                    }
                } else {
                    loginCallback.onError(-1, Tools.getString(R.string.login_network_error));
                }
            }
        });
        request.login(aesId, aesKey, loginRequest);
    }

    /**
     * Login User Request
     */
    public static final class LoginUseCaseRequest implements UseCase.RequestValue {

        LoginRequest request;

        public LoginUseCaseRequest(@NonNull LoginRequest request) {
            this.request = request;
        }

    }

    /**
     * Login Result
     */
    public static final class LoginResult implements UseCase.ResponseValue {

        // 用户登录
        UserInfo loginInfo;

        // 是否新用户
        boolean newUser;

        /**
         * newUser receives the decoded auto-login flag; the presenter uses it to send new users
         * straight to profile completion.
         */
        LoginResult(UserInfo loginInfo, boolean newUser) {
            this.loginInfo = loginInfo;
            this.newUser = newUser;
        }

        public UserInfo getLoginInfo() {
            return loginInfo;
        }

        public boolean isNewUser() {
            return newUser;
        }
    }

}
