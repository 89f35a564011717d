package com.bellenor.clover.context;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.zenlenix.utils.UrlUtils;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.router.IUIRouter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.game.detail.GameDetailActivity;
import com.bellenor.clover.game.diamond.result.DiamondGameResultActivity;
import com.bellenor.clover.game.result.GameResultActivity;
import com.bellenor.clover.mainactivity.MainActivity;
import com.bellenor.clover.service.login.ILoginService;

public class UriRouter implements IUIRouter {

    private static UriRouter instance;

    /**
     * Lazily creates the one instance; the first call also runs the route registrations in the
     * constructor.
     */
    static UriRouter getInstance() {
        if (instance == null) {
            instance = new UriRouter();
        }
        return instance;
    }

    private UriRouter() {
        Router.getInstance().registerRoute("clover_home", MainActivity.class);
        Router.getInstance().registerRoute("game_detail", GameDetailActivity.class);
        Router.getInstance().registerRoute("game_result", GameResultActivity.class);
        Router.getInstance().registerRoute("diamond_game_result", DiamondGameResultActivity.class);
    }

    @Override
    public boolean openUri(@NonNull Context context, @Nullable String uriString, Bundle defaultExtras) {
        // A null or empty string opens nothing and returns false.
        if (Tools.isEmpty(uriString)) {
            return false;
        }
        return openUri(context, Uri.parse(uriString), defaultExtras);
    }

    @Override
    public boolean openUri(@NonNull Context context, @NonNull Uri uri, Bundle defaultExtras) {
        boolean success = false;
        String host = uri.getHost();
        Bundle params = UrlUtils.parseUrlParams(uri.toString(), defaultExtras);
        Class clazz = Router.getInstance().findRoute(host);
        if (clazz == null) {
            clazz = Router.getInstance().findProtectedRoute(host);
            if (clazz != null) {
                ILoginService loginService = ModuleManager.getInstance().get(ILoginService.class);
                // If there is no login service, the user is treated as logged in and the protected
                // activity opens directly.
                if (loginService != null && !loginService.isLogin()) {
                    // The login page gets the target's URL with its parameters, to open once the
                    // user has logged in.
                    params.putString("target", UrlUtils.buildUrlWithParams(uri.toString(), params));
                    Router.getInstance().openUri(context, "clover://login", params);
                    return true;
                }
                Intent intent = new Intent(context, clazz);
                if (!params.isEmpty()) {
                    intent.putExtras(params);
                }
                // NEW_TASK lets a non-activity context, such as the application, start the
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        }
        if (clazz != null) {
            if (clazz.equals(MainActivity.class)) {
                params.putString("tab", "clover://" + host);
            }
            Intent intent = new Intent(context, clazz);
            if (!params.isEmpty()) {
                intent.putExtras(params);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            success = true;
        }
        // False only when the host matched neither route table.
        return success;
    }

    @Override
    public boolean verifyUri(@NonNull Uri uri) {
        // Only the scheme is checked here; the host is resolved later, in openUri.
        return Tools.equals("clover", uri.getScheme());
    }
}
