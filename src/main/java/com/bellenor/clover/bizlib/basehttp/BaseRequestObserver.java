package com.bellenor.clover.bizlib.basehttp;

/**
 * Receives a request's answer on the main thread: the parsed response, or null when the network
 * or the parse failed.
 */
public interface BaseRequestObserver {
    /**
     * Null also covers non-2xx statuses. The result code is checked through isSuccessful.
     */
    void onRequestCompleted(BaseResponse response);
}
