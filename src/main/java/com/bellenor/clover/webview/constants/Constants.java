package com.bellenor.clover.webview.constants;

/**
 * Names shared between the native side and page scripts; the strings must match what the pages and
 * WebView expect.
 */
public final class Constants {

    /**
     * The constant JS_BRIDGE_SCHEME.
     */
    public static final String JS_BRIDGE_SCHEME = "ldjsbridge";

    /**
     * The constant JS_BRIDGE_INTERFACE.
     */
    public static final String JS_BRIDGE_INTERFACE = "HiWanJsApi";

    /**
     * The constant JS_EVENT_BRIDGE_READY.
     * bridge ready事件名
     */
    public static final String JS_EVENT_BRIDGE_READY = "HiWanJsBridgeReady";

    /**
     * The constant JS_EVENT_WEBVIEW_SHOW.
     * webview show事件名
     */
    public static final String JS_EVENT_WEBVIEW_SHOW = "onWebViewShow";

    /**
     * The constant JS_EVENT_WEBVIEW_HIDDEN.
     * webview hidden事件名
     */
    public static final String JS_EVENT_WEBVIEW_HIDDEN = "onWebViewHidden";

    /**
     * The constant JS_ENABLE_NOTICE.
     * 开启平台通知
     */
    public static final String JS_ENABLE_NOTICE = "enablePlatformNotifications";

    /**
     * The constant JS_DISABLE_NOTICE.
     * 关闭平台通知
     */
    public static final String JS_DISABLE_NOTICE = "disablePlatformNotifications";
}
