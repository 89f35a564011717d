/*
 * Upload progress callback, invoked by SendProgressBody after each chunk is written.
 */
package com.zenlenix.http;

import android.support.annotation.Keep;

@Keep
public interface HttpSendObserver {
    void onHttpSendProcess(long sendBytes, long totalSendBytes, boolean isDone);
}
