/*
 * Reports upload progress by wrapping a request body. wrap() returns the body unchanged unless the
 * request's HttpParamEx has a send observer. Otherwise writeTo pipes the inner body through a
 * SendProgressSink that counts each chunk and calls the observer with the bytes written, the total
 * length and whether the two match.
 */
package com.zenlenix.http;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

class SendProgressBody extends RequestBody {

    private class SendProgressSink extends ForwardingSink {
        long bytesWritten = 0L;
        long totalBytes = 0L;
        public SendProgressSink(final Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(final Buffer source, final long byteCount) throws IOException {
            super.write(source, byteCount);
            // The total is fetched on the first write and cached, and a zero total is fetched
            // again on the next write; e.g. a 2048-byte body written as two 1024-byte chunks
            // reports 1024/2048 not done, then 2048/2048 done.
            if (totalBytes == 0)
                totalBytes = SendProgressBody.this.contentLength();
            bytesWritten += byteCount;
            if (observer != null)
                observer.onHttpSendProcess(bytesWritten, totalBytes, bytesWritten == totalBytes);
        }

    }

    static RequestBody wrap(@NonNull final RequestBody body, final HttpParamEx paramEx) {
        if (paramEx != null && paramEx.sendObserver != null)
            return new SendProgressBody(body, paramEx.sendObserver);
        else
            return body;
    }

    private final RequestBody body;
    private final HttpSendObserver observer;

    private BufferedSink bufferedSink;

    private SendProgressBody(@NonNull final RequestBody body, @NonNull final HttpSendObserver observer) {
        this.body = body;
        this.observer = observer;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(final BufferedSink sink) throws IOException {
        // Each write wraps the sink it is given, so a retried write reaches the new connection and
        // counts from zero again.
        bufferedSink = Okio.buffer(new SendProgressSink(sink));
        body.writeTo(bufferedSink);
        bufferedSink.flush();
    }

}
