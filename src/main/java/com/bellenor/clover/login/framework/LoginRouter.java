package com.bellenor.clover.login.framework;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bellenor.clover.framework.router.IUIRouter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.login.login.LoginActivity;
import com.bellenor.clover.login.share.ShareActivity;
import com.zenlenix.utils.Tools;

import java.util.Arrays;
import java.util.List;

/**
 * 登录模块的路由：login 与 kickout（会话失效，重新登录）打开登录页，share 打开分享页；由 UriRouter 按路由表打开
 */
class LoginRouter implements IUIRouter {

    private static final LoginRouter instance = new LoginRouter();

    private static final List<String> VALID_HOST = Arrays.asList("login", "kickout", "share");

    static LoginRouter getInstance() {
        return instance;
    }

    /**
     * Runs once, when the static instance is created; the entries stay in the table even after
     * unregisterUI.
     */
    private LoginRouter() {
        Router.getInstance().registerRoute("login", LoginActivity.class);
        Router.getInstance().registerRoute("kickout", LoginActivity.class);
        Router.getInstance().registerRoute("share", ShareActivity.class);
    }

    @Override
    public boolean openUri(@NonNull Context context, @Nullable String uri, Bundle bundle) {
        return !Tools.isEmpty(uri) && openUri(context, Uri.parse(uri), bundle);
    }

    @Override
    public boolean openUri(@NonNull Context context, @NonNull Uri uri, Bundle bundle) {
        return false;
    }

    @Override
    public boolean verifyUri(@NonNull Uri uri) {
        // A URI with no host gives null, which the list does not contain.
        return Tools.equals("clover", uri.getScheme()) && VALID_HOST.contains(uri.getHost());
    }
}
