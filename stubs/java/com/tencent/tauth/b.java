/*
 * Stand-in for the QQ open SDK (outside code that no registry serves), under the obfuscated names
 * the app calls: c is the SDK, b its listener, d an error. Sharing hands the content to the QQ app
 * (a host program) with a send intent when it is installed; without it the listener gets an error.
 */
package com.tencent.tauth;

/** The share listener. */
public interface b {
    void onComplete(Object response);

    void onError(d error);

    void onCancel();
}
