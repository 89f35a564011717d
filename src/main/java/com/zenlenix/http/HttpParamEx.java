/*
 * Optional per-request settings read by HttpClientAgent and SendProgressBody: timeouts in
 * milliseconds, where zero or below keeps the shared client's default, and observers for upload
 * and download progress.
 */
package com.zenlenix.http;

import android.support.annotation.Keep;

@Keep
public class HttpParamEx {
    public int connectTimeout = 0;

    public int writeTimeout = 0;

    public int readTimeout = 0;

    public HttpSendObserver sendObserver = null;
    public HttpRecvObserver recvObserver = null;

    public void setRecvObserver(final HttpRecvObserver recvObserver) {
        this.recvObserver = recvObserver;
    }

    public void setSendObserver(final HttpSendObserver sendObserver) {
        this.sendObserver = sendObserver;
    }
}
