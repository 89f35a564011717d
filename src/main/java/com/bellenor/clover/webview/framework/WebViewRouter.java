/*
 * UI router for web pages. verifyUri accepts a Uri only if its scheme is one of four listed values
 * and its host is "webview". openUri starts WebViewActivity with the caller's Bundle as extras. A
 * single eager instance is shared through the package-private getInstance.
 */
package com.bellenor.clover.webview.framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.router.IUIRouter;
import com.bellenor.clover.webview.context.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView UI路由
 * <p>
 * <p>负责URL的解析和页面路由
 */
public final class WebViewRouter implements IUIRouter {
    private static WebViewRouter instance = new WebViewRouter();

    /**
     * Matching uses List.contains, so it is exact and case-sensitive: "HTTP" is rejected.
     */
    private static final List<String> VALID_SCHEME = new ArrayList<String>() {
        {
            add("file");
            add("http");
            add("https");
            add("clover");
        }
    };

    private static final List<String> VALID_HOST = new ArrayList<String>() {
        {
            add("webview");
        }
    };

    static WebViewRouter getInstance() {
        return instance;
    }

    private WebViewRouter() {
    }

    @Override
    public boolean openUri(@NonNull Context context, @Nullable String uri, Bundle param) {
        // A null or empty string returns false without parsing. Otherwise the Uri overload runs
        // and always returns true.
        return !Tools.isEmpty(uri) && openUri(context, Uri.parse(uri), param);
    }

    @Override
    public boolean openUri(@NonNull Context context, @NonNull Uri uri, Bundle param) {
        // The Uri itself is not added to the Intent; only the entries of param reach the activity,
        // and a null param becomes an empty Bundle.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(param == null ? new Bundle() : param);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean verifyUri(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Example: scheme https with host webview passes, while scheme ftp, any other host, or a
        // Uri with no host (such as a relative path) fails.
        return !Tools.isEmpty(scheme)
                && !Tools.isEmpty(host)
                && VALID_SCHEME.contains(scheme)
                && VALID_HOST.contains(host);
    }
}
