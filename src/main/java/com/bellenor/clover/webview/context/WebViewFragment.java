/*
 * Hosts one configured WebView inside an inflated layout, with a title bar and a progress line
 * above it. onCreateView finds the views, has WebViewInstaller set up the WebView with
 * CallbackAdapter as its callback, keeps the returned bridge and chrome client, and then loads the
 * "url" argument. Resume and pause are passed on to the WebView and reported to page scripts
 * through the bridge. onDestroy releases the chrome client, destroys the WebView and resets every
 * plugin in the shared registry. CallbackAdapter turns progress and title reports into
 * progress-bar and title-bar updates.
 */
package com.bellenor.clover.webview.context;

import com.bellenor.clover.R;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomTitleAgent;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.service.webview.IJSPluginRegistry;
import com.bellenor.clover.service.webview.JSPlugin;
import com.bellenor.clover.webview.client.ChromeClient;
import com.bellenor.clover.webview.framework.WebViewInstaller;
import com.bellenor.clover.webview.jsbridge.JsBridge;

import java.lang.reflect.Method;

public class WebViewFragment extends Fragment {

    private CustomTitleAgent titleAgent;
    private FrameLayout contentLayout;
    private ProgressBar progressBar;
    private WebView webView;

    /**
     * Time in milliseconds of the last accepted load. Starting at 0 means the first canLoad check
     * always passes, because the current clock is far past 500.
     */
    private long lastLoadTime = 0L;

    /**
     * Both stay null until initViews copies them from the installer result, which is why the
     * lifecycle methods check them before use.
     */
    private JsBridge jsService;
    private ChromeClient chromeClient;

    @TransformedDCSDK
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Monitor.onFragmentCreated(this);
    }

    @TransformedDCSDK
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.webview_main_layout, container, false);
        // initViews must run before the load, because the load posts to the webView field that
        // initViews assigns.
        initViews(view);
        loadUrlFromArguments(getArguments());
        return Monitor.onFragmentViewCreated(view, this, "com.bellenor.clover.webview.context.c", null, null, null);
    }

    @TransformedDCSDK
    @Override
    public void onResume() {
        super.onResume();
        // 通过反射调用WebView的隐藏方法
        try {
            // The method is looked up as public and invoked with a null receiver, so it is treated
            // as static. Any failure, including a missing method, is swallowed and resume carries
            // on.
            Method method = WebView.class.getMethod("enablePlatformNotifications");
            method.invoke(null);
        } catch (Exception e) {
        }
        // Below this API level the WebView itself is not resumed or paused here, although the
        // bridge events and Monitor calls still run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webView.onResume();
        }
        if (jsService != null) {
            // Lets page scripts know the page became visible. It pairs with onWebViewHidden, which
            // is sent in onPause.
            jsService.dispatchEvent("onWebViewShow");
        }
        Monitor.onFragmentResumed(this);
    }

    @TransformedDCSDK
    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webView.onPause();
        }
        if (jsService != null) {
            jsService.dispatchEvent("onWebViewHidden");
        }
        try {
            Method method = WebView.class.getMethod("disablePlatformNotifications");
            method.invoke(null);
        } catch (Exception e) {
        }
        Monitor.onFragmentPaused(this);
    }

    @TransformedDCSDK
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The chrome client is released before the WebView it was attached to is destroyed.
        if (chromeClient != null) {
            chromeClient.release();
        }

        if (webView != null) {
            // removeView does nothing if the WebView is not a child of contentLayout, so the
            // destroy still goes ahead.
            contentLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }

        // The registry is static and outlives this fragment, so each plugin is reset once this
        // WebView is gone. If the registry was uninstalled, or has no plugin map, nothing is
        // reset.
        IJSPluginRegistry registry = WebViewInstaller.getJsPluginRegistry();
        if (registry != null && registry.getJSPlugins() != null) {
            for (JSPlugin plugin : registry.getJSPlugins().values()) {
                plugin.resetWebview();
            }
        }
        Monitor.onFragmentDestoryed(this);
    }

    private void initViews(View view) {
        RelativeLayout titleLayout = view.findViewById(R.id.title_layout);
        titleAgent = new CustomTitleAgent(titleLayout);
        contentLayout = view.findViewById(R.id.webview_content_layout);
        progressBar = view.findViewById(R.id.webview_progressline);
        webView = view.findViewById(R.id.webview_webview);

        // getActivity() supplies the context for the clients. CallbackAdapter makes progress and
        // title reports reach this fragment's progressBar and titleAgent, so those fields must be
        // set before this call.
        WebViewInstaller.WebInstallResult result = WebViewInstaller.installWebview(getActivity(), webView, new CallbackAdapter());
        jsService = result.getJsService();
        chromeClient = result.getWebChromeClient();
    }

    private void loadUrlFromArguments(@Nullable Bundle bundle) {
        if (bundle != null) {
            // A missing url key yields an empty string rather than null.
            final String url = bundle.getString("url", "");
            // canLoad is evaluated first, so it records the time even when the url turns out to be
            // empty.
            if (canLoad() && !Tools.isEmpty(url)) {
                // The load is queued on the view's message queue instead of running inside
                // onCreateView.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                    }
                });
            }
        }
    }

    // 500ms内不重复加载
    private boolean canLoad() {
        // Worked example: after an accepted call at t=1000, a call at t=1300 gives a gap of 300
        // and returns false without moving the stamp. A call at t=1501 gives 501, passes, and
        // moves the stamp to 1501.
        boolean load = false;
        long time = System.currentTimeMillis();
        if (time - lastLoadTime > 500L) {
            lastLoadTime = time;
            load = true;
        }
        return load;
    }

    @TransformedDCSDK
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Monitor.onFragmentHiddenChanged(this, hidden);
    }

    @TransformedDCSDK
    @Override
    public void onStart() {
        super.onStart();
        Monitor.onFragmentStarted(this);
    }

    @TransformedDCSDK
    @Override
    public void onStop() {
        super.onStop();
        Monitor.onFragmentStoped(this);
    }

    @TransformedDCSDK
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Monitor.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    private class CallbackAdapter implements WebViewCallback {
        @Override
        public void onProgressChanged(boolean changed, int newProgress) {
            // When changed is false the bar is hidden at once, whatever newProgress is.
            if (!changed) {
                progressBar.setVisibility(View.GONE);
                return;
            }

            // Showing is skipped at 100, so a page that reports completion immediately does not
            // make a hidden bar appear.
            if (progressBar.getVisibility() != View.VISIBLE && newProgress != 100) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                // At 100 the bar is set full and hidden 100 ms later, so the completed state is
                // briefly visible.
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 100L);
            }
        }

        @Override
        public void onTitleChanged(String title) {
            if (!Tools.isEmpty(title)) {
                // Titles longer than 12 characters are cut to 12 and given "...", so a
                // 20-character title shows as 15 characters. An empty title leaves the bar
                // unchanged.
                if (title.length() > 12) {
                    title = title.substring(0, 12).concat("...");
                }
                titleAgent.setTitle(title);
            }
        }
    }
}
