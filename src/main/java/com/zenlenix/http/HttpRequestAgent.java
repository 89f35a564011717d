/*
 * Describes one outgoing request. A mutable Builder collects the URL, params, headers, file
 * params, method, observer and HttpParamEx, and build() turns them into an HttpRequestAgent
 * stamped with the send time. HttpClientAgent reads the agent to make the OkHttp call, then
 * attaches that call so cancel() can reach it. Map setters and getters copy, so callers never
 * touch the stored maps.
 */
package com.zenlenix.http;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;

import okhttp3.Call;

@Keep
public class HttpRequestAgent {
    @Keep
    public static class Builder {
        private String url;

        /**
         * Empty by default, so a builder that never sets them yields a request with no params,
         * headers or files.
         */
        private HashMap<String, String> params = new HashMap<String, String>();

        private HashMap<String, String> headers = new HashMap<String, String>();

        private HashMap<String, HttpFile> fileParams = new HashMap<String, HttpFile>();

        private HttpRequestObserver observer;

        private boolean secure;

        private String method;

        private HttpParamEx paramEx;

        /**
         * The agent takes the builder's maps by reference. Because setters replace maps instead of
         * editing them, reusing the builder leaves earlier agents' maps unchanged.
         */
        public HttpRequestAgent build() {
            final HttpRequestAgent agent = new HttpRequestAgent();
            agent.url = this.url;
            agent.params = this.params;
            agent.headers = this.headers;
            agent.fileParams = this.fileParams;
            agent.observer = this.observer;
            agent.secure = this.secure;
            // Stamped at build(), which HttpClientAgent.request calls just before enqueueing, not
            // when the bytes leave.
            agent.sendTimeMillis = System.currentTimeMillis();
            agent.paramEx = paramEx;
            agent.method = method;
            return agent;
        }

        public HashMap<String, HttpFile> getFileParams() {
            return new HashMap<>(fileParams);
        }

        public HashMap<String, String> getHeaders() {
            return new HashMap<>(headers);
        }

        public String getMethod() {
            return method;
        }

        public HttpRequestObserver getObserver() {
            return observer;
        }

        @Nullable
        public HttpParamEx getParamEx() {
            return paramEx;
        }

        public HashMap<String, String> getParams() {
            return new HashMap<>(params);
        }

        public String getUrl() {
            return url;
        }

        public boolean isSecure() {
            return secure;
        }

        public void setFileParams(@NonNull final HashMap<String, HttpFile> fileParams) {
            this.fileParams = new HashMap<>(fileParams);
        }

        public void setHeaders(@NonNull final HashMap<String, String> headers) {
            this.headers = new HashMap<>(headers);
        }

        public void setMethod(final String method) {
            this.method = method;
        }

        public void setObserver(final HttpRequestObserver observer) {
            this.observer = observer;
        }

        public void setParamEx(@Nullable final HttpParamEx paramEx) {
            this.paramEx = paramEx;
        }

        public void setParams(@NonNull final HashMap<String, String> params) {
            this.params = new HashMap<>(params);
        }

        public void setSecure(final boolean secure) {
            this.secure = secure;
        }

        public void setUrl(final String url) {
            this.url = url;
        }
    }

    private String url;

    private HashMap<String, String> params = new HashMap<String, String>();

    private HashMap<String, String> headers = new HashMap<String, String>();

    private HashMap<String, HttpFile> fileParams = new HashMap<String, HttpFile>();

    private HttpRequestObserver observer;

    /**
     * Subtracting this from the response's recvTimeMillis gives the time until the response
     * builder was built.
     */
    private long sendTimeMillis;

    private boolean secure;

    /**
     * Attached after enqueueing; while it is null, cancel() does nothing.
     */
    private Call call;

    /**
     * True by default, with no Builder setter; only setAcceptGzip, reachable from subclasses and
     * this package, turns the gzip header off.
     */
    private boolean acceptGzip = true;
    private HttpParamEx paramEx;
    private String method;

    public void cancel() {
        if (call != null)
            call.cancel();
    }

    @NonNull
    public HashMap<String, HttpFile> getFileParams() {
        return new HashMap<>(fileParams);
    }

    @NonNull
    public HashMap<String, String> getHeaders() {
        return new HashMap<>(headers);
    }

    public String getMethod() {
        return method;
    }

    public HttpRequestObserver getObserver() {
        return observer;
    }

    public HttpParamEx getParamEx() {
        return paramEx;
    }

    @NonNull
    public HashMap<String, String> getParams() {
        return new HashMap<>(params);
    }

    public long getSendTimeMillis() {
        return sendTimeMillis;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAcceptGzip() {
        return acceptGzip;
    }

    public boolean isSecure() {
        return secure;
    }

    protected void setAcceptGzip(final boolean acceptGzip) {
        this.acceptGzip = acceptGzip;
    }

    void setCall(final Call call) {
        this.call = call;
    }

    /**
     * The method can still change after build(), but HttpClientAgent reads it once before
     * request() returns, so later changes do not affect the sent call.
     */
    public void setMethod(final String method) {
        this.method = method;
    }

}
