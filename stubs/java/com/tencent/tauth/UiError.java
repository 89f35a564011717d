/*
 * Stand-in for the QQ open SDK (outside code that no registry serves): Tencent is the SDK,
 * IUiListener its listener, UiError an error. Sharing hands the content to the QQ app (a host
 * program) with a send intent when it is installed; without it the listener gets an error.
 */
package com.tencent.tauth;

/** A share error. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int code, String message, String detail) {
        errorCode = code;
        errorMessage = message;
        errorDetail = detail;
    }
}
