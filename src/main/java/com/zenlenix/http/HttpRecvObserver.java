/*
 * Download progress callback, invoked by RecvProgressBody as the response body is read.
 */
package com.zenlenix.http;

import android.support.annotation.Keep;

@Keep
public interface HttpRecvObserver {
    void onHttpRecvProcess(int code, long recvBytes, long totalRecvBytes, boolean isDone);
}
