/*
 * Sends HTTP requests asynchronously through OkHttp. request() lets the request interceptor edit
 * the caller's HttpRequestAgent.Builder, then builds the request, converts it to an OkHttp Request
 * and enqueues it on a client tuned by the request's HttpParamEx. When OkHttp calls back,
 * MyCallback packs the code, headers and body stream into an HttpResponseAgent.Builder. It runs
 * the response interceptor on that builder, then the request's observer. Every agent shares one
 * base OkHttpClient, created on first use.
 */
package com.zenlenix.http;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenlenix.utils.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

@Keep
public class HttpClientAgent {
    /**
     * Shared base client; per-request clients are derived from it through newBuilder, so they
     * share its connection pool and dispatcher.
     */
    private static OkHttpClient defaultOkHttpClient = null;

    @Keep
    public static class Builder {
        private HttpRequestInterceptor requestInterceptor;
        private HttpResponseInterceptor responseInterceptor;

        public HttpClientAgent build() {
            return new HttpClientAgent(this);
        }

        public HttpRequestInterceptor getRequestInterceptor() {
            return requestInterceptor;
        }

        public HttpResponseInterceptor getResponseInterceptor() {
            return responseInterceptor;
        }

        public void setRequestInterceptor(final HttpRequestInterceptor interceptor) {
            requestInterceptor = interceptor;
        }

        public void setResponseInterceptor(final HttpResponseInterceptor interceptor) {
            responseInterceptor = interceptor;
        }
    }

    /**
     * One callback per call, run on an OkHttp worker thread; it holds the response interceptor the
     * agent had when the call was enqueued.
     */
    @Keep
    private static class MyCallback implements Callback {
        private HttpResponseInterceptor responseInterceptor;
        private HttpRequestAgent request;

        MyCallback(final HttpResponseInterceptor responseInterceptor,
                   final HttpRequestAgent request) {
            this.responseInterceptor = responseInterceptor;
            this.request = request;
        }

        /**
         * A repeated header name keeps only its last value, e.g. two Set-Cookie lines leave only
         * the second.
         */
        private HashMap<String, String> convertHeaders(final Headers okHttpHeaders) {
            final HashMap<String, String> headers = new HashMap<>();
            for (int i = 0; i < okHttpHeaders.size(); ++i)
                headers.put(okHttpHeaders.name(i), okHttpHeaders.value(i));
            return headers;
        }

        /**
         * The interceptor may change the builder before the observer receives that same builder,
         * not a built HttpResponseAgent.
         */
        private void handlerResponse(final HttpRequestAgent request, final int code, final HashMap<String, String> headers, final InputStream inputStream, final long contentLength) {
            final HttpResponseAgent.Builder builder = new HttpResponseAgent.Builder();
            builder.setRequest(request);
            builder.setCode(code);
            builder.setHeaders(headers);
            builder.setInputStream(inputStream);
            builder.setContentLenth(contentLength);
            if (responseInterceptor != null)
                responseInterceptor.process(builder);
            final HttpRequestObserver observer = request.getObserver();
            if (observer != null)
                observer.onRequestCompleted(builder);
        }

        @Override
        public void onFailure(final Call call, final IOException e) {
            // Failure becomes code -1, length -1 and a null stream, with the outgoing request's
            // headers; the exception itself is not passed on.
            handlerResponse(request, -1, convertHeaders(call.request().headers()), null, -1);
        }

        @Override
        public void onResponse(final Call call, final Response response) {
            // The body stream is handed over unread; the interceptor and the observer read it
            // before handlerResponse returns, and it is closed then, read or not.
            handlerResponse(request, response.code(), convertHeaders(response.headers()), response.body().byteStream(), response.body().contentLength());
            response.close();
        }
    }

    private HttpRequestInterceptor requestInterceptor;
    private HttpResponseInterceptor responseInterceptor;

    protected HttpClientAgent(@NonNull final HttpClientAgent.Builder builder) {
        requestInterceptor = builder.getRequestInterceptor();
        responseInterceptor = builder.getResponseInterceptor();
    }

    private Request convert2OkHttpRequest(@NonNull final HttpRequestAgent request) {
        final Request.Builder builder = new Request.Builder();
        builder.url(request.getUrl());
        // Setting Accept-Encoding by hand turns off OkHttp's transparent decompression, so a gzip
        // response reaches the observer still compressed.
        if (request.isAcceptGzip())
            builder.addHeader("Accept-Encoding", "gzip");
        final HashMap<String, String> headers = request.getHeaders();
        for (final Map.Entry<String, String> header : headers.entrySet())
            builder.addHeader(header.getKey(), header.getValue());

        final HashMap<String, String> params = request.getParams();
        final HashMap<String, HttpFile> fileParams = request.getFileParams();
        RequestBody requestBody;
        // Any file param switches the whole body to multipart form data; otherwise params go
        // URL-encoded. Either way, params with empty values are dropped, e.g. {a=1, b=} sends only
        // a=1.
        if (!fileParams.isEmpty()) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            for (final Map.Entry<String, String> param : params.entrySet())
                if (!TextUtils.isEmpty(param.getValue()))
                    multipartBuilder.addFormDataPart(param.getKey(), param.getValue());
            // Each file part is named after the file and typed by fileType, and the file is read
            // from disk only when OkHttp writes the body.
            for (final HashMap.Entry<String, HttpFile> file : fileParams.entrySet())
                multipartBuilder.addFormDataPart(file.getKey(), file.getValue().file.getName(), RequestBody.create(MediaType.parse(file.getValue().fileType), file.getValue().file));
            requestBody = multipartBuilder.build();
        } else {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            for (final Map.Entry<String, String> param : params.entrySet())
                if (!TextUtils.isEmpty(param.getValue()))
                    formBodyBuilder.add(param.getKey(), param.getValue());
            requestBody = formBodyBuilder.build();
        }
        requestBody = SendProgressBody.wrap(requestBody, request.getParamEx());

        final String method = request.getMethod();
        // A method that Tools.isEmpty reports empty, or POST, sends the body as POST. Other
        // methods keep the body only where OkHttp permits one, so GET and HEAD send no params at
        // all.
        if (Tools.isEmpty(method) || method.equals("POST")) {
            builder.post(requestBody);
        } else {
            if (!HttpMethod.permitsRequestBody(method)) {
                requestBody = null;
            }
            builder.method(method, requestBody);
        }

        return builder.build();
    }

    @NonNull
    private static OkHttpClient getHttpClient() {
        if (defaultOkHttpClient == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS);

            defaultOkHttpClient = builder.build();
        }
        return defaultOkHttpClient;
    }

    /**
     * Each positive timeout in HttpParamEx overrides the default, in milliseconds; e.g.
     * readTimeout 5000 gives a 5 s read while connect and write stay at 10 s and 20 s. A receive
     * observer adds an application interceptor that wraps the response body.
     */
    private OkHttpClient getSuggestOkHttpClient(final HttpRequestAgent request) {
        OkHttpClient client = getHttpClient();
        final HttpParamEx param = request.getParamEx();
        if (param != null) {
            final OkHttpClient.Builder builder = client.newBuilder();
            if (param.connectTimeout > 0)
                builder.connectTimeout(param.connectTimeout, TimeUnit.MILLISECONDS);
            if (param.writeTimeout > 0)
                builder.writeTimeout(param.writeTimeout, TimeUnit.MILLISECONDS);
            if (param.readTimeout > 0)
                builder.readTimeout(param.readTimeout, TimeUnit.MILLISECONDS);
            if (param.recvObserver != null)
                builder.addInterceptor(new RecvProgressBody.RecvProgressInterceptor(param.recvObserver));
            client = builder.build();
        }
        return client;
    }

    /**
     * Cancelling an enqueued call makes OkHttp report it through onFailure, so the observer sees
     * code -1.
     */
    public void cancel(final HttpRequestAgent request) {
        request.cancel();
    }

    /**
     * Returns at once with the handle for cancel(); the result arrives later on the request's
     * observer.
     */
    public HttpRequestAgent request(final HttpRequestAgent.Builder builder) {
        if (requestInterceptor != null)
            requestInterceptor.process(builder);
        final HttpRequestAgent request = builder.build();
        final Call call = getSuggestOkHttpClient(request).newCall(convert2OkHttpRequest(request));
        call.enqueue(new MyCallback(responseInterceptor, request));
        request.setCall(call);
        return request;
    }
}
