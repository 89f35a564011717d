/*
 * Stand-in for the QQ open SDK (outside code that no registry serves): Tencent is the SDK,
 * IUiListener its listener, UiError an error. Sharing hands the content to the QQ app (a host
 * program) with a send intent when it is installed; without it the listener gets an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The SDK for one app id. */
public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** The SDK for appId. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Whether the QQ app is installed. */
    public boolean isQQInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shares to a QQ friend. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener, "friend");
    }

    /** Shares to the QQ zone. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener, "zone");
    }

    private void send(Activity activity, Bundle params, IUiListener listener, String target) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(-1, "QQ未安装", target));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain")
                .putExtras(params).putExtra("appId", appId).putExtra("target", target);
        activity.startActivity(intent);
        // This reports completion as soon as QQ opens, unlike the QQ SDK, which reports only after
        // the user returns from QQ.
        listener.onComplete(null);
    }
}
