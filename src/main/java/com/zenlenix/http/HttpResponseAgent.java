/*
 * Carries one HTTP result: code, headers, body stream, content length and the originating request.
 * HttpClientAgent fills a Builder and passes it to the response interceptor and then the observer;
 * build() copies it into an HttpResponseAgent stamped with the build time. The stream is OkHttp's
 * live body, so a built agent kept after the observer returns holds a closed stream.
 */
package com.zenlenix.http;

import android.support.annotation.Keep;

import java.io.InputStream;
import java.util.HashMap;

@Keep
public class HttpResponseAgent {
    @Keep
    public static class Builder {
        private HttpRequestAgent request;
        private int code;
        private InputStream inputStream;
        /**
         * -1 when the length is unknown or the call failed.
         */
        private long contentLenth;
        private HashMap<String, String> headers;

        public HttpResponseAgent build() {
            final HttpResponseAgent agent = new HttpResponseAgent();
            agent.request = this.request;
            agent.code = this.code;
            agent.inputStream = this.inputStream;
            agent.contentLenth = this.contentLenth;
            agent.headers = this.headers;
            // The receive time is whenever a caller invokes build(); HttpClientAgent never builds
            // the response itself.
            agent.recvTimeMillis = System.currentTimeMillis();
            return agent;
        }

        public int getCode() {
            return code;
        }

        public long getContentLenth() {
            return contentLenth;
        }

        /**
         * Throws NullPointerException before setHeaders, since the copy constructor rejects null;
         * HttpClientAgent always sets headers first.
         */
        public HashMap<String, String> getHeaders() {
            return new HashMap<>(headers);
        }

        public InputStream getInputStream() {
            return inputStream;
        }

        public HttpRequestAgent getRequest() {
            return request;
        }

        public void setCode(final int code) {
            this.code = code;
        }

        public void setContentLenth(final long contentLenth) {
            this.contentLenth = contentLenth;
        }

        public void setHeaders(final HashMap<String, String> headers) {
            this.headers = new HashMap<>(headers);
        }

        public void setInputStream(final InputStream inputStream) {
            this.inputStream = inputStream;
        }

        public void setRequest(final HttpRequestAgent request) {
            this.request = request;
        }
    };

    private HttpRequestAgent request;

    private long recvTimeMillis;

    private int code;

    private InputStream inputStream;

    private long contentLenth;

    private HashMap<String, String> headers;

    protected HttpResponseAgent() {
    }

    public int getCode() {
        return code;
    }

    public long getContentLenth() {
        return contentLenth;
    }

    /**
     * Same precondition as the builder's getHeaders: the headers must have been set.
     */
    public HashMap<String, String> getHeaders() {
        return new HashMap<>(headers);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public long getRecvTimeMillis() {
        return recvTimeMillis;
    }

    public HttpRequestAgent getRequest() {
        return request;
    }
}
