/*
 * Hook run by HttpClientAgent on each request builder before build(), so its edits reach the sent
 * request.
 */
package com.zenlenix.http;

import android.support.annotation.Keep;

@Keep
public interface HttpRequestInterceptor {
    void process(HttpRequestAgent.Builder builder);
}
