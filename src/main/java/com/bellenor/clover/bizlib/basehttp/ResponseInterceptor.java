package com.bellenor.clover.bizlib.basehttp;

/**
 * Sees every parsed response before its observer; returns false to keep it from the observer.
 */
public interface ResponseInterceptor {
    /**
     * Called on the main thread and never with null.
     */
    boolean process(BaseResponse response);
}
