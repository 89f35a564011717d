/*
 * Process-wide holder for a single response interceptor, which each request reads as it delivers
 * on the main thread.
 */
package com.bellenor.clover.bizlib.basehttp;

/**
 * Holds the response interceptor that every BaseRequest passes its answers through.
 */
public final class Interceptor {

    private static final Interceptor instance = new Interceptor();

    /**
     * Volatile, so a value set on another thread is seen on the main thread; null lets responses
     * go straight to observers.
     */
    private volatile ResponseInterceptor responseInterceptor;

    private Interceptor() {
    }

    public static Interceptor get() {
        return instance;
    }

    public void setResponseInterceptor(ResponseInterceptor responseInterceptor) {
        this.responseInterceptor = responseInterceptor;
    }

    public ResponseInterceptor getResponseInterceptor() {
        return responseInterceptor;
    }
}
