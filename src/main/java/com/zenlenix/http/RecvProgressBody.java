/*
 * Reports download progress by wrapping an OkHttp response body. RecvProgressInterceptor, added to
 * a per-request client, swaps each response's body for a RecvProgressBody. Its source() counts
 * bytes as the consumer reads and calls the observer with the status code, the running total and
 * the declared length. Progress therefore advances only as fast as the request's observer reads
 * the stream.
 */
package com.zenlenix.http;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

class RecvProgressBody extends ResponseBody {
    private class RecvProgressSource extends ForwardingSource {
        long totalBytesRead = 0L;

        public RecvProgressSource(final Source source) {
            super(source);
        }

        @Override
        public long read(@NonNull final Buffer sink, final long byteCount) throws IOException {
            final long bytesRead = super.read(sink, byteCount);
            // The end-of-stream read returns -1, which adds nothing but fires one last callback
            // with isDone true; e.g. a 1000-byte body read in three chunks gives four callbacks,
            // the last at 1000 of 1000 and done.
            totalBytesRead += bytesRead == -1 ? 0 : bytesRead;
            if (observer != null)
                observer.onHttpRecvProcess(RecvProgressBody.this.code, totalBytesRead, RecvProgressBody.this.body.contentLength(), bytesRead == -1);
            return bytesRead;
        }
    }
    static class RecvProgressInterceptor implements Interceptor {
        private final HttpRecvObserver observer;

        RecvProgressInterceptor(@NonNull final HttpRecvObserver observer) {
            this.observer = observer;
        }

        @Override
        public Response intercept(@NonNull final Chain chain) throws IOException {
            // As an application interceptor it sees only the final response after redirects, so
            // only that body is counted.
            final Response originalResponse = chain.proceed(chain.request());
            final RecvProgressBody recvProgressBody = new RecvProgressBody(originalResponse.body(), observer, originalResponse.code());
            return originalResponse.newBuilder().body(recvProgressBody).build();
        }
    }

    private final ResponseBody body;

    private final HttpRecvObserver observer;
    private BufferedSource bufferedSource;
    private final int code;

    private RecvProgressBody(@NonNull final ResponseBody body, @NonNull final HttpRecvObserver observer, final int code) {
        this.body = body;
        this.observer = observer;
        this.code = code;
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public BufferedSource source() {
        // Created once and reused, so repeated source() calls share one running total instead of
        // counting from zero.
        if (bufferedSource == null)
            bufferedSource = Okio.buffer(new RecvProgressSource(body.source()));
        return bufferedSource;
    }

}
