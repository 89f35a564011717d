/*
 * Static helpers that prepare a WebView for use. installWebview applies settings, HTTP auth and
 * the user agent, attaches a JsBridge, a WebClient, a ChromeClient and a DownloadHandler, and
 * returns the bridge and clients to the caller. The class also holds one process-wide plugin
 * registry: installJSPlugin caches it and adds the plugins and JS mappings, uninstallJSPlugin
 * clears it, and getJsPluginRegistry hands it to callers such as the fragment at destroy time.
 */
package com.bellenor.clover.webview.framework;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.zenlenix.type.AppVersion;
import com.zenlenix.utils.HttpAuthHelper;
import com.zenlenix.utils.Logger;
import com.bellenor.clover.bizlib.config.AppConfig;
import com.bellenor.clover.service.webview.IJSPluginRegistry;
import com.bellenor.clover.webview.client.ChromeClient;
import com.bellenor.clover.webview.client.DownloadHandler;
import com.bellenor.clover.webview.client.WebClient;
import com.bellenor.clover.webview.context.WebViewCallback;
import com.bellenor.clover.webview.jsbridge.CloseActivityJSPlugin;
import com.bellenor.clover.webview.jsbridge.GameJSPlugin;
import com.bellenor.clover.webview.jsbridge.JSPluginAccount;
import com.bellenor.clover.webview.jsbridge.JsBridge;

import java.lang.reflect.Method;

/**
 * 安装器
 */

public final class WebViewInstaller {
    /**
     * Static, so it is shared by every caller in the process. It is null before installJSPlugin
     * runs and after uninstallJSPlugin.
     */
    @Nullable
    private static IJSPluginRegistry JSPluginRegistryCache;

    /**
     * Holds the objects created in installWebview. Its fields are written only by the outer class,
     * so callers get a read-only view of them.
     */
    public static class WebInstallResult {
        private JsBridge jsService;
        private WebClient webViewClient;
        private ChromeClient webChromeClient;

        @Nullable
        public JsBridge getJsService() {
            return jsService;
        }

        @Nullable
        public WebClient getWebViewClient() {
            return webViewClient;
        }

        @Nullable
        public ChromeClient getWebChromeClient() {
            return webChromeClient;
        }
    }

    @NonNull
    public static WebInstallResult installWebview(@NonNull Context context, @NonNull WebView webview,
                                                  @Nullable WebViewCallback callback) {
        //不允许放大缩小
        webview.getSettings().setSupportZoom(false);
        //开启JS支持
        webview.getSettings().setJavaScriptEnabled(true);
        //关闭密码保存提醒功能
        webview.getSettings().setSavePassword(false);
        webview.getSettings().setDomStorageEnabled(true);
        //恢复所有的WebView定时器
        webview.resumeTimers();
        // false clears only the in-memory resource cache and leaves disk-cached files in place.
        webview.clearCache(false);

        //允许视频自动播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Method method = webview.getSettings().getClass().getDeclaredMethod(
                        "setMediaPlaybackRequiresUserGesture", Boolean.class);
                if (method != null) {
                    method.invoke(webview.getSettings(), false);
                }

                webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
            } catch (Exception e) {
                Logger.d(WebViewInstaller.class.toString(), e.getMessage());
            }
        }

        //打开地理位置支持
        webview.getSettings().setGeolocationEnabled(true);
        //setUp授权Header
        setWebViewAuth(webview);
        //设置UA: 在原有UA后拼接一些自定义的信息
        webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString() + " " + AppConfig.getInstance().getUserAgent());
        // The bridge is built first because WebClient takes it as a constructor argument. The same
        // callback goes to both clients.
        JsBridge jsService = new JsBridge(webview);
        WebClient webViewClient = new WebClient(context, jsService, callback);
        webview.setWebViewClient(webViewClient);

        //设置chromeclient
        ChromeClient chromeClient = new ChromeClient(context, callback);
        webview.setWebChromeClient(chromeClient);
        webview.setDownloadListener(new DownloadHandler(context));

        //====> 删掉系统自带的JS接口
        removeSystemJSInterface(webview);

        WebInstallResult result = new WebInstallResult();
        result.jsService = jsService;
        result.webViewClient = webViewClient;
        result.webChromeClient = chromeClient;

        return result;
    }

    static void installJSPlugin(@NonNull IJSPluginRegistry registry) {
        // The registry is cached before it is filled. The null check guards against a null
        // argument despite the NonNull annotation.
        JSPluginRegistryCache = registry;

        if (JSPluginRegistryCache != null) {
            //安装账户相关的JS插件
            JSPluginRegistryCache.addJSPlugin("account", new JSPluginAccount());
            JSPluginRegistryCache.addJsMapping("account", "login", "HiWanJsApi.account.login", true, true);
            JSPluginRegistryCache.addJsMapping("account", "onCookieFinished", "HiWanJsApi.account.onCookieFinished", true, true);

            //安装activity相关的JS插件
            JSPluginRegistryCache.addJSPlugin("activity", new CloseActivityJSPlugin());
            JSPluginRegistryCache.addJsMapping("activity", "close", "HiWanJsApi.activity.close", false, true);

            //安装游戏相关的JS插件
            JSPluginRegistryCache.addJSPlugin("game", new GameJSPlugin());
            JSPluginRegistryCache.addJsMapping("game", "gameDetail", "HiWanJsApi.game.gameDetail", true, true);
            JSPluginRegistryCache.addJsMapping("game", "gameResult", "HiWanJsApi.game.gameResult", true, true);
            JSPluginRegistryCache.addJsMapping("game", "gameLoadFinished", "HiWanJsApi.game.gameLoadFinished", false, true);
            JSPluginRegistryCache.addJsMapping("game", "showExit", "HiWanJsApi.game.showExit", false, true);
        }
    }

    static void uninstallJSPlugin() {
        // Afterwards getJsPluginRegistry returns null, so the fragment's destroy step resets no
        // plugins.
        JSPluginRegistryCache = null;
    }

    @Nullable
    public static IJSPluginRegistry getJsPluginRegistry() {
        return JSPluginRegistryCache;
    }

    //===================================private methods or inner classes ================================

    private static void setWebViewAuth(@NonNull WebView view) {
        // With auth info present, the version name and code, as a decimal string, fill the first
        // two arguments and the credentials are left empty. Otherwise all four arguments are empty
        // strings.
        if (HttpAuthHelper.getInstance().hasAuth(view.getContext())) {
            AppVersion version = HttpAuthHelper.getInstance().getAuthInfo(view.getContext()).getVersion();
            if (version != null) {
                view.setHttpAuthUsernamePassword(version.getName(), version.getCode() + "", "", "");
            } else {
                view.setHttpAuthUsernamePassword("", "", "", "");
            }
        } else {
            view.setHttpAuthUsernamePassword("", "", "", "");
        }
    }

    private static void removeSystemJSInterface(@NonNull WebView webView) {
        // Runs only on API 14 through 16. On other versions the three named interfaces are left
        // untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }
}
