/*
 * Stand-in for the QQ open SDK (outside code that no registry serves), under the obfuscated names
 * the app calls: c is the SDK, b its listener, d an error. Sharing hands the content to the QQ app
 * (a host program) with a send intent when it is installed; without it the listener gets an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The SDK for one app id. */
public class c {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private c(String appId) {
        this.appId = appId;
    }

    /** The SDK for appId. */
    public static c a(String appId, Context context) {
        return new c(appId);
    }

    /** Whether the QQ app is installed. */
    public boolean a(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shares to a QQ friend. */
    public void a(Activity activity, Bundle params, b listener) {
        send(activity, params, listener, "friend");
    }

    /** Shares to the QQ zone. */
    public void b(Activity activity, Bundle params, b listener) {
        send(activity, params, listener, "zone");
    }

    private void send(Activity activity, Bundle params, b listener, String target) {
        if (!a(activity)) {
            listener.onError(new d(-1, "QQ未安装", target));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain")
                .putExtras(params).putExtra("appId", appId).putExtra("target", target);
        activity.startActivity(intent);
        listener.onComplete(null);
    }
}
