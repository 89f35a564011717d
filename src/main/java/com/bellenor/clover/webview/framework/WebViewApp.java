/*
 * Module lifecycle hook for the web view feature. onCreate registers the UI router, fills a new
 * plugin registry through WebViewInstaller, and publishes the registry and a WebViewService in
 * ModuleManager under their interface simple names. onStop unregisters the router and clears the
 * installer's cached registry.
 */
package com.bellenor.clover.webview.framework;

import com.bellenor.clover.framework.internal.IApplicationLike;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.service.webview.IJSPluginRegistry;
import com.bellenor.clover.service.webview.IWebViewService;
import com.bellenor.clover.webview.service.PluginRegistry;
import com.bellenor.clover.webview.service.WebViewService;

/**
 * WebMoudle
 */

public final class WebViewApp implements IApplicationLike {
    @Override
    public void onCreate() {
        Router.getInstance().registerUI(WebViewRouter.getInstance());

        PluginRegistry registry = new PluginRegistry();

        // The registry is filled before it is registered, so anything that looks it up through
        // ModuleManager receives it with its plugins already added.
        WebViewInstaller.installJSPlugin(registry);

        ModuleManager.getInstance().register(IJSPluginRegistry.class.getSimpleName(), registry);
        ModuleManager.getInstance().register(IWebViewService.class.getSimpleName(), new WebViewService());
    }

    @Override
    public void onStop() {
        Router.getInstance().unregisterUI(WebViewRouter.getInstance());
        WebViewInstaller.uninstallJSPlugin();
    }
}
