/*
 * Receives each result, success or failure (code -1), as the unbuilt response builder while its
 * body stream is still open.
 */
package com.zenlenix.http;

import android.support.annotation.Keep;

@Keep
public interface HttpRequestObserver {
    void onRequestCompleted(HttpResponseAgent.Builder builder);
}
