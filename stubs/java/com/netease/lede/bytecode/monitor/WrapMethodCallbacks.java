/*
 * Stand-in for the analytics bytecode monitor (outside code that cannot be had here): the wrapped
 * framework calls a click tracker hears from Monitor.
 */
package com.netease.lede.bytecode.monitor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Toast;

public interface WrapMethodCallbacks {
    void breakFromClick();

    void showDialog(Dialog dialog);

    void dismissDialog(Dialog dialog);

    void hidDialog(Dialog dialog);

    void dismissDialogFragment(android.support.v4.app.DialogFragment fragment);

    void dismissDialogFragment(android.app.DialogFragment fragment);

    void dismissAllowingStateLossDialogFragment(android.support.v4.app.DialogFragment fragment);

    void dismissAllowingStateLossDialogFragment(android.app.DialogFragment fragment);

    void showDialogFragment(android.support.v4.app.DialogFragment fragment, android.support.v4.app.FragmentManager manager, String tag);

    void showDialogFragment(android.app.DialogFragment fragment, android.app.FragmentManager manager, String tag);

    void showDialogFragment(android.support.v4.app.DialogFragment fragment, android.support.v4.app.FragmentTransaction transaction, String tag);

    void showDialogFragment(android.app.DialogFragment fragment, android.app.FragmentTransaction transaction, String tag);

    void showPopupMenu(PopupMenu menu);

    void dismissPopupMenu(PopupMenu menu);

    void dismissPopupWindow(PopupWindow window);

    void showAsDropDown(PopupWindow window, View anchor);

    void showAsDropDown(PopupWindow window, View anchor, int x, int y);

    void showAsDropDown(PopupWindow window, View anchor, int x, int y, int gravity);

    void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y);

    WebViewClient setWebViewClient(WebView view, WebViewClient client);

    WebChromeClient setWebChromeClient(WebView view, WebChromeClient client);

    void showToast(Toast toast);

    void showAlertDialogBuilder(AlertDialog dialog);
}
