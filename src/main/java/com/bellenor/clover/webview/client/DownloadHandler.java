/*
 * Hands any WebView download link to an outside app by opening its URL with a view intent, and
 * shows a toast when nothing can open it. The download's type, size and headers are not used.
 */
package com.bellenor.clover.webview.client;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.DownloadListener;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomToast;

import java.lang.ref.WeakReference;

public final class DownloadHandler implements DownloadListener {

    private WeakReference<Context> contextRef;

    public DownloadHandler(@NonNull Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void onDownloadStart(String url,
                                String userAgent,
                                String contentDisposition,
                                String mimetype,
                                long contentLength) {
        Context context = contextRef.get();
        // Empty URLs and a collected context end the call silently.
        if (Tools.isEmpty(url) || context == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            CustomToast.show("无法打开系统浏览器");
        }
    }
}
