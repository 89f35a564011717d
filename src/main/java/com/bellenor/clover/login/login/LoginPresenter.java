/*
 * Drives the login screen: it turns a WeChat code, a Weibo token and uid, or a ready LoginRequest
 * into a server login, then an IM login, then a profile check, and tells the view which screen
 * comes next. Every login first makes sure an AES id and key are stored in preferences, because
 * LoginUseCase reads them from there; when either is empty they are fetched through
 * FetchAesKeysUseCase. Each asynchronous step checks getView() again before using it, so a
 * detached view ends the chain. Failures after the server call go through onLoginFailed, which
 * reports the error and blanks the stored account and session values.
 */
package com.bellenor.clover.login.login;

import com.bellenor.clover.R;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.PreferenceAgent;
import com.zenlenix.utils.Tools;
import com.torletor.type.WeiBoAuthInfo;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.login.login.usecase.FetchAesKeysUseCase;
import com.bellenor.clover.login.login.usecase.LoginUseCase;
import com.bellenor.clover.login.request.WeiboUserInfoRequest;
import com.bellenor.clover.login.request.WeixinTokenRequest;
import com.bellenor.clover.login.request.WeixinUserInfoRequest;
import com.bellenor.clover.login.login.request.LoginRequest;
import com.bellenor.clover.login.login.request.WeChatLoginRequest;
import com.bellenor.clover.login.login.request.WeiboLoginRequest;
import com.bellenor.clover.login.response.WXAccessTokenResponse;
import com.bellenor.clover.login.response.WXUserInfoResponse;
import com.bellenor.clover.login.response.WeiboUserInfoResponse;
import com.bellenor.clover.service.individual.IIndividualService;
import com.bellenor.clover.service.individual.PersonalInfo;
import com.bellenor.clover.service.login.ILoginService;
import com.bellenor.clover.service.social.IIMService;

class LoginPresenter extends LoginContract.LoginPresenter {

    private LoginUseCase loginUseCase = new LoginUseCase();
    /**
     * Used only by init to pre-fetch keys; loginWithRequest builds its own instance.
     */
    private FetchAesKeysUseCase aesUseCase = new FetchAesKeysUseCase();

    @Override
    void init(Bundle savedState) {
        // Pre-fetches the AES pair when either preference is empty, so a later login can skip the
        // fetch; the result is only stored here.
        if (!Tools.notEmpty(PreferenceAgent.getInstance().get("login_aesId", String.class))
                || !Tools.notEmpty(PreferenceAgent.getInstance().get("login_aeskey", String.class))) {
            fetchAesKeys();
        }
    }

    private void fetchAesKeys() {
        aesUseCase.execute(new FetchAesKeysUseCase.AesKeyRequest(), new UseCase.UseCaseCallback<FetchAesKeysUseCase.AesKeys>() {
            @Override
            public void onSuccess(@Nullable FetchAesKeysUseCase.AesKeys response) {
                saveAesKeys(response);
            }

            // A failure stays silent here because loginWithRequest checks the stored pair again
            // before any login.
            @Override
            public void onError(int errorCode, @Nullable String errMessage) {

            }
        });
    }

    /**
     * Writes under the same keys that FetchAesKeysUseCase and LoginUseCase read; a null result
     * leaves the stored values as they were.
     */
    private void saveAesKeys(@Nullable FetchAesKeysUseCase.AesKeys aesKeys) {
        if (null != aesKeys) {
            PreferenceAgent.getInstance().put("login_aesId", aesKeys.getAesId());
            PreferenceAgent.getInstance().put("login_aeskey", aesKeys.getAesKey());
        }
    }

    /**
     * Sets the login service state to 1 before the server call; a missing login service only skips
     * that step. LoginUseCase sends nothing when the AES pair is absent, so callers must store it
     * first, as loginWithRequest does.
     */
    private void doLogin(@NonNull LoginRequest request) {
        if (null == getView()) return;
        ILoginService loginService = ModuleManager.getInstance().get(ILoginService.class);
        if (loginService != null) {
            loginService.setLoginState(1);
        }
        loginUseCase.execute(new LoginUseCase.LoginUseCaseRequest(request), new UseCase.UseCaseCallback<LoginUseCase.LoginResult>() {
            @Override
            public void onSuccess(@Nullable LoginUseCase.LoginResult response) {
                handleLoginResult(response);
            }

            @Override
            public void onError(int errorCode, @Nullable String errMessage) {
                // Server and network errors hide the loading indicator first, because
                // onLoginFailed does not hide it.
                if (null != getView()) {
                    getView().hideLoading();
                    onLoginFailed(errMessage);
                }
            }
        });
    }

    /**
     * Accepts the result only when both the user id and the user name are non-empty; with a null
     * response nothing is shown. newUser later decides, after the IM login, whether to go straight
     * to profile completion.
     */
    void handleLoginResult(@Nullable LoginUseCase.LoginResult response) {
        if (null == getView()) return;
        if (null != response) {
            final boolean newUser = response.isNewUser();
            // For example, a present id with an empty name fails here, before any IM login.
            if (Tools.isEmpty(response.getLoginInfo().getUserId())
                    || Tools.isEmpty(response.getLoginInfo().getUserName())) {
                getView().hideLoading();
                onLoginFailed(Tools.getString(R.string.login_login_fail));
            } else {
                loginIm(newUser, response.getLoginInfo().getUserId(), response.getLoginInfo().getUserName());
            }
        }
    }

    /**
     * Logs the account into the IM service, and the flow moves on only after that succeeds. The
     * loading indicator is hidden on both outcomes.
     */
    private void loginIm(final boolean newUser, @NonNull final String userId, @NonNull final String userName) {
        if (null == getView()) return;
        IIMService imService = ModuleManager.getInstance().get(IIMService.class);
        if (imService != null) {
            imService.login(userId, userName, new IIMService.IIMCallback() {
                @Override
                public void onResult(boolean success, @Nullable String error) {
                    if (null == getView()) return;
                    if (!success) {
                        getView().hideLoading();
                        onLoginFailed(error);
                        return;
                    }
                    getView().hideLoading();

                    // A new user skips the profile query and goes directly to completion; an
                    // existing user is checked with the individual service first.
                    if (newUser)
                        getView().showPerfectPersonalInfo(userId, userName);
                    else
                        checkPersonalInfo(userId, userName);
                }
            });
        } else {
            // When no IM service is registered, the login counts as failed, with "(IM)" appended
            // to the generic message.
            getView().hideLoading();
            if (null != getView()) {
                onLoginFailed(Tools.getString(R.string.login_login_fail) + "(IM)");
            }
        }
    }

    /**
     * Asks the individual service whether the profile still needs completion. On success it routes
     * the view to completion or to the main screen with the same id and name; a failed query goes
     * through onLoginFailed with the service's error text.
     */
    private void checkPersonalInfo(@NonNull final String userId, @NonNull final String userName) {
        if (null == getView()) return;
        IIndividualService individualService = ModuleManager.getInstance().get(IIndividualService.class);
        if (individualService != null) {
            individualService.needPerfectPersonalInfo(new IIndividualService.INeedPerfectCallback() {
                @Override
                public void onResult(boolean success, @Nullable String error, boolean needPerfect) {
                    if (null == getView()) return;

                    if (success) {
                        if (needPerfect) {
                            getView().showPerfectPersonalInfo(userId, userName);
                        } else {
                            getView().showMain(userId, userName);
                        }
                    } else {
                        getView().hideLoading();
                        onLoginFailed(error);
                    }
                }
            }, userId, userName);
        } else {
            getView().hideLoading();
            onLoginFailed(Tools.getString(R.string.login_login_fail) + "PersonalInfo");
        }
    }

    /**
     * Shared failure ending for the server, IM and profile steps. It shows the message only when
     * it is non-empty, broadcasts "action.LOGGED_FAIL", and blanks the stored account id and
     * session id. Callers hide the loading indicator before calling it.
     */
    private void onLoginFailed(String errorMessage) {
        if (null == getView()) return;
        if (Tools.notEmpty(errorMessage)) {
            getView().showError(errorMessage);
        }
        Tools.sendBroadcast("action.LOGGED_FAIL");
        PreferenceAgent.getInstance().put("login_accountId", "");
        PreferenceAgent.getInstance().put("login_sessionId", "");
    }

    /**
     * Entry point for every login kind; the WeChat and Weibo paths reach it after fetching user
     * info. When either AES value is empty, it fetches the pair first and logs in only after
     * saving a non-null result. Otherwise it logs in at once.
     */
    @Override
    void loginWithRequest(@NonNull final LoginRequest request) {
        if (null == getView()) return;
        if (Tools.isEmpty(PreferenceAgent.getInstance().get("login_aesId", String.class))
                || Tools.isEmpty(PreferenceAgent.getInstance().get("login_aeskey", String.class))) {
            // A fresh instance, separate from the aesUseCase field that init uses.
            FetchAesKeysUseCase aesUseCase = new FetchAesKeysUseCase();
            aesUseCase.execute(new FetchAesKeysUseCase.AesKeyRequest(), new UseCase.UseCaseCallback<FetchAesKeysUseCase.AesKeys>() {
                @Override
                public void onSuccess(@Nullable FetchAesKeysUseCase.AesKeys response) {
                    saveAesKeys(response);
                    if (null != response) {
                        doLogin(request);
                    }
                }

                @Override
                public void onError(int errorCode, @Nullable String errMessage) {
                    // A failed key fetch hides loading and shows the error. Unlike onLoginFailed,
                    // it sends no broadcast and leaves the stored account and session values.
                    if (null != getView()) {
                        getView().hideLoading();
                        if (Tools.notEmpty(errMessage)) {
                            getView().showError(errMessage);
                        }
                    }
                }
            });
        } else {
            doLogin(request);
        }
    }

    @Override
    void loginWithWxCode(@NonNull String code) {
        if (null == getView()) return;
        // 发送请求获得access_token
        WeixinTokenRequest request = new WeixinTokenRequest();
        request.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                if (null == getView()) return;
                if (response instanceof WXAccessTokenResponse) {
                    WXAccessTokenResponse tokenResponse = (WXAccessTokenResponse) response;
                    if (Tools.isEmpty(tokenResponse.getErrcode()) && Tools.isEmpty(tokenResponse.getErrmsg())) {
                        requestWeChatUserInfo(tokenResponse.getAccessToken(), tokenResponse.getOpenid());
                    } else {
                        getView().hideLoading();
                        // For example, errcode "7" gives the format argument
                        // "WXAccessTokenRequest7".
                        getView().showError(String.format(Tools.getString(R.string.login_login_fail_with_error_code)
                                , "WXAccessTokenRequest"
                                + tokenResponse.getErrcode()));
                    }
                } else {
                    // Any other response type is reported with the generic message tagged
                    // "(WXAccessTokenRequest)".
                    getView().hideLoading();
                    getView().showError(Tools.getString(R.string.login_login_fail)
                            + "(WXAccessTokenRequest)");
                }
            }
        });
        request.request(code);
    }

    @Override
    void loginWithWeibo(@NonNull final WeiBoAuthInfo authinfo) {
        if (null == getView()) return;

        if (Tools.isEmpty(authinfo.getToken()) || Tools.isEmpty(authinfo.getUid())) {
            getView().hideLoading();
            return;
        }

        // 发送请求获得userInfo
        WeiboUserInfoRequest request = new WeiboUserInfoRequest();
        request.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                if (null == getView()) return;
                if (response instanceof WeiboUserInfoResponse) {
                    WeiboUserInfoResponse userInfoResponse = (WeiboUserInfoResponse) response;
                    PersonalInfo personalInfo = new PersonalInfo();
                    // Nickname and avatar are copied only when non-empty, whereas the WeChat path
                    // copies them as returned.
                    if (Tools.notEmpty(userInfoResponse.getNickName())) {
                        personalInfo.setNickName(userInfoResponse.getNickName());
                    }
                    if (Tools.notEmpty(userInfoResponse.getHeadImageUrl())) {
                        personalInfo.setHeadImageUrl(userInfoResponse.getHeadImageUrl());
                    }
                    // Maps gender "m" to 1 and "f" to 2, the same codes the WeChat path uses for
                    // sex "1" and "2"; for any other value setGender is not called.
                    if (Tools.equals(userInfoResponse.getGender(), "m")) {
                        personalInfo.setGender(1);
                    } else if (Tools.equals(userInfoResponse.getGender(), "f")) {
                        personalInfo.setGender(2);
                    }
                    getView().showPersonalInfo(personalInfo);
                    // The server login uses the original auth info, not values from the profile
                    // reply.
                    loginWithRequest(new WeiboLoginRequest(authinfo.getToken(), authinfo.getUid()));
                } else {
                    getView().hideLoading();
                    getView().showError(Tools.getString(R.string.login_login_fail)
                            + "(WBUserInfoRequest)");
                }
            }
        });
        request.request(authinfo.getToken(), authinfo.getUid());
    }

    /**
     * Second WeChat step: fetches the profile for the token and openid, shows it, then logs in.
     * The login request takes the openid and unionid from this reply, not the openid passed in,
     * and uses the same success rule as the token step.
     */
    private void requestWeChatUserInfo(final String token, String openid) {
        if (null == getView()) return;
        // 发送请求获得userInfo
        WeixinUserInfoRequest request = new WeixinUserInfoRequest();
        request.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                if (null == getView()) return;
                if (response instanceof WXUserInfoResponse) {
                    WXUserInfoResponse userInfoResponse = (WXUserInfoResponse) response;
                    if (Tools.isEmpty(userInfoResponse.getErrcode()) && Tools.isEmpty(userInfoResponse.getErrmsg())) {
                        PersonalInfo info = new PersonalInfo();
                        info.setHeadImageUrl(userInfoResponse.getHeadimgurl());
                        info.setNickName(userInfoResponse.getNickname());
                        if (Tools.equals(userInfoResponse.getSex(), "1")) {
                            info.setGender(1);
                        } else if (Tools.equals(userInfoResponse.getSex(), "2")) {
                            info.setGender(2);
                        }
                        getView().showPersonalInfo(info);
                        loginWithRequest(new WeChatLoginRequest(token, userInfoResponse.getOpenid(), userInfoResponse.getUnionid()));
                    } else {
                        getView().hideLoading();
                        getView().showError(String.format(Tools.getString(R.string.login_login_fail_with_error_code)
                                , "WXUserInfoRequest"
                                + userInfoResponse.getErrcode()));
                    }
                } else {
                    getView().hideLoading();
                    getView().showError(Tools.getString(R.string.login_login_fail)
                            + "(WXUserInfoRequest)");
                }
            }
        });
        request.request(token, openid);
    }

}
