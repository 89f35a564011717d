/*
 * Supplies a framework android.app Fragment that hosts web content.
 */
package com.bellenor.clover.service.webview;

/**
 * 网页服务：提供可嵌入的网页 Fragment
 */
public interface IWebViewService {
    android.app.Fragment getWebViewFragment();
}
