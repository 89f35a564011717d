/*
 * Hook run on each response builder before the observer sees it; it can change the code, headers
 * or stream.
 */
package com.zenlenix.http;

import android.support.annotation.Keep;

@Keep
public interface HttpResponseInterceptor {
    void process(HttpResponseAgent.Builder builder);
}
