/*
 * Stand-in for the QQ open SDK (outside code that no registry serves), under the obfuscated names
 * the app calls: c is the SDK, b its listener, d an error. Sharing hands the content to the QQ app
 * (a host program) with a send intent when it is installed; without it the listener gets an error.
 */
package com.tencent.tauth;

/** A share error: a is the code, b the message, c the detail. */
public class d {
    public int a;
    public String b;
    public String c;

    public d(int code, String message, String detail) {
        a = code;
        b = message;
        c = detail;
    }
}
