/*
 * Supplies the web view screen: each call to getWebViewFragment returns a new WebViewFragment.
 */
package com.bellenor.clover.webview.service;

import android.app.Fragment;

import com.bellenor.clover.service.webview.IWebViewService;
import com.bellenor.clover.webview.context.WebViewFragment;

public final class WebViewService implements IWebViewService {

    @Override
    public Fragment getWebViewFragment() {
        return new WebViewFragment();
    }
}
