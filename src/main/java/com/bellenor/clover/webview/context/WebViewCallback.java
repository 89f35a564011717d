package com.bellenor.clover.webview.context;

/**
 * Events the installed WebView reports back to the hosting activity.
 */
public interface WebViewCallback {
    /**
     * On progress changed.
     *
     * @param isLoading        the is loading
     * @param newProgress      the new progress
     */
    void onProgressChanged(final boolean isLoading, final int newProgress);

    /**
     * On title changed.
     *
     * @param title the title
     */
    void onTitleChanged(final String title);
}
