/*
 * Answers WebView browser-side callbacks: geolocation requests, JavaScript alert and confirm boxes
 * shown in app dialogs, and progress and title updates forwarded to an optional listener. The
 * context is held weakly, and when it is gone the prompts fall back to a denial or to the
 * WebView's default handling. The latest unanswered JavaScript dialog result is kept in
 * pendingResult. Each dialog button or cancel answers it and clears it, and release cancels any
 * result still open. The remaining overrides only call the default implementation.
 */
package com.bellenor.clover.webview.client;

import com.bellenor.clover.R;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenlenix.widget.CustomDialog;
import com.bellenor.clover.webview.context.WebViewCallback;

import java.lang.ref.WeakReference;

/**
 * Handles interactions from browser.
 */
public final class ChromeClient extends WebChromeClient {

    /**
     * Weak so the client does not keep an Activity alive. Every use checks for null first.
     */
    @NonNull
    private final WeakReference<Context> contextRef;

    @Nullable
    private final WebViewCallback listener;

    /**
     * One slot only: each new prompt, confirm or alert overwrites it.
     */
    @Nullable
    private JsResult pendingResult;

    public ChromeClient(@NonNull Context context,
                        @Nullable WebViewCallback listener) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    /**
     * Cancels the pending result so the page's script is not left waiting, then clears it, so a
     * second call does nothing.
     */
    public void release() {
        if (pendingResult != null) {
            pendingResult.cancel();
            pendingResult = null;
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        final Context context = contextRef.get();
        // Without a screen to ask on, the page gets no location.
        if (context == null) {
            callback.invoke(origin, false, false);
            return;
        }
        // 地理位置只在用户允许后启用，且只对这一次询问有效
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(context.getString(R.string.webview_dialog_title));
        dialog.setContentText(context.getString(R.string.webview_location_prompt, origin));
        dialog.setLeftBtnText(context.getString(R.string.webview_location_deny));
        dialog.setRightBtnText(context.getString(R.string.webview_location_allow));
        // Deny and a cancelled dialog both answer false, so only the right button grants access.
        dialog.setLeftBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View view) {
                callback.invoke(origin, false, false);
                dialog.dismiss();
            }
        });
        dialog.setRightBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View view) {
                callback.invoke(origin, true, false);
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.invoke(origin, false, false);
            }
        });
        dialog.show();
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The result is only stored here. The default handling answers it, and release
        // can still cancel it.
        pendingResult = result;
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Stored before the context check, so release can cancel it even when the default handling
        // takes over.
        pendingResult = result;
        final Context context = contextRef.get();
        if (context == null) {
            // Returning false leaves the confirm to the WebView's default handling.
            return false;
        }
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(context.getString(R.string.webview_dialog_title));
        dialog.setContentText(message);
        dialog.setLeftBtnText(context.getString(R.string.cancel));
        dialog.setRightBtnText(context.getString(R.string.confirm));
        // Cancel, confirm and a cancelled dialog each answer the result once and clear
        // pendingResult, so release will not answer it again.
        dialog.setLeftBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View view) {
                result.cancel();
                pendingResult = null;
                dialog.dismiss();
            }
        });
        dialog.setRightBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View view) {
                result.confirm();
                pendingResult = null;
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
                pendingResult = null;
            }
        });
        dialog.show();
        // True tells the WebView that the app will answer the result through one of the dialog
        // paths.
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        pendingResult = result;
        final Context context = contextRef.get();
        if (context == null) {
            return false;
        }
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(context.getString(R.string.webview_dialog_title));
        dialog.setContentText(message);
        // An alert has only the confirm button. Cancelling the dialog answers with cancel instead.
        dialog.setRightBtnText(context.getString(R.string.confirm));
        dialog.setRightBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View view) {
                result.confirm();
                pendingResult = null;
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
                pendingResult = null;
            }
        });
        dialog.show();
        // True, as in onJsConfirm: the result is answered when the dialog is closed.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (listener != null) {
            // Passes true with the WebView's 0 to 100 progress. WebClient passes false and 0 when
            // the page finishes.
            listener.onProgressChanged(true, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (listener != null) {
            // Forwards the page title unchanged.
            listener.onTitleChanged(title);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Default handling only. This client opens no windows of its own.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Default handling only. No file chooser is shown here.
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
    }
}
