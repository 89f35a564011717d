/*
 * Gives newly shown windows the page identity of the view being clicked. When a dialog, alert
 * dialog, dialog fragment or popup window is shown, the matching hook reads the ViewInfo bound to
 * the view returned by Sprite.getInstance().getClickingView(). It copies that info's activity and
 * fragment names and aliases onto the window's root view through ViewNameBinder. Dismiss, hide,
 * toast and popup-menu hooks do no work. The class has no fields, so no state is kept between
 * hooks. The WebView hooks swap the given WebViewClient for a MonitoredWebViewClient and return
 * null for the chrome client.
 */
package com.netease.caipiao.dcsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.netease.caipiao.dcsdk.webview.MonitoredWebViewClient;
import com.netease.caipiao.dcsdk.callback.binder.ViewNameBinder;
import com.netease.caipiao.dcsdk.callback.type.ViewInfo;
import com.netease.lede.bytecode.monitor.WrapMethodCallbacks;

public class ClickTrackCallbacks implements WrapMethodCallbacks {

    /**
     * Dismiss and hide hooks have nothing to undo, because identity is only copied onto a window
     * when it appears.
     */
    @Override
    public void dismissDialog(final Dialog dialog) {
        // do nothing
    }

    @Override
    public void hidDialog(final Dialog dialog) {
        // do nothing
    }

    @Override
    public void breakFromClick() {
        // do nothing
    }

    @Override
    public void showDialog(Dialog dialog) {
        // Every link of the chain is checked because the decor view is the bind target. Without
        // these checks a missing window would throw a NullPointerException into the code that
        // showed the dialog; with them the hook just returns.
        if (dialog == null || dialog.getWindow() == null || dialog.getWindow().getDecorView() == null) {
            return;
        }
        // When the lookup for the clicking view gives no info, the dialog is left unbound.
        ViewInfo viewInfo = ViewNameBinder.getViewInfo(Sprite.getInstance().getClickingView());
        // An info whose activity name is empty counts as no info. Such an info is skipped even if
        // it has a fragment name, so fragment data alone is never copied.
        if (viewInfo == null || TextUtils.isEmpty(viewInfo.getActivityName())) {
            return;

        }
        // Binds all four values to the decor view, the root of the dialog's window, so the dialog
        // carries the same activity and fragment names and aliases as the view that was clicked.
        ViewNameBinder.bindViewInfo(dialog.getWindow().getDecorView(), viewInfo.getActivityName(),
                viewInfo.getActivityAlias(), viewInfo.getFragmentName(), viewInfo.getFragmentAlias());
    }

    @Override
    public void dismissDialogFragment(final android.support.v4.app.DialogFragment dialogFragment) {
        // do nothing
    }

    @Override
    public void dismissDialogFragment(final DialogFragment dialogFragment) {
        // do nothing
    }

    @Override
    public void dismissAllowingStateLossDialogFragment(final android.support.v4.app.DialogFragment dialogFragment) {
        // do nothing
    }

    @Override
    public void dismissAllowingStateLossDialogFragment(final DialogFragment dialogFragment) {
        // do nothing
    }

    @Override
    public void showDialogFragment(android.support.v4.app.DialogFragment dialogFragment, android.support.v4.app.FragmentManager fragmentManager, String tag) {
        // getDialog() stays null until the fragment has created its dialog. In that case nothing
        // is bound and the hook returns.
        if (dialogFragment == null || dialogFragment.getDialog() == null ||
                dialogFragment.getDialog().getWindow() == null ||
                dialogFragment.getDialog().getWindow().getDecorView() == null) {
            return;
        }
        ViewInfo viewInfo = ViewNameBinder.getViewInfo(Sprite.getInstance().getClickingView());
        if (viewInfo == null || TextUtils.isEmpty(viewInfo.getActivityName())) {
            return;

        }
        // The manager and tag play no part here; only the fragment's dialog window is used.
        ViewNameBinder.bindViewInfo(dialogFragment.getDialog().getWindow().getDecorView(), viewInfo.getActivityName(),
                viewInfo.getActivityAlias(), viewInfo.getFragmentName(), viewInfo.getFragmentAlias());
    }

    @Override
    public void showDialogFragment(DialogFragment dialogFragment, FragmentManager fragmentManager, String tag) {
        if (dialogFragment == null || dialogFragment.getDialog() == null ||
                dialogFragment.getDialog().getWindow() == null ||
                dialogFragment.getDialog().getWindow().getDecorView() == null) {
            return;
        }
        ViewInfo viewInfo = ViewNameBinder.getViewInfo(Sprite.getInstance().getClickingView());
        if (viewInfo == null || TextUtils.isEmpty(viewInfo.getActivityName())) {
            return;

        }
        ViewNameBinder.bindViewInfo(dialogFragment.getDialog().getWindow().getDecorView(), viewInfo.getActivityName(),
                viewInfo.getActivityAlias(), viewInfo.getFragmentName(), viewInfo.getFragmentAlias());
    }

    @Override
    public void showDialogFragment(android.support.v4.app.DialogFragment dialogFragment, android.support.v4.app.FragmentTransaction fragmentTransaction, String tag) {
        if (dialogFragment == null || dialogFragment.getDialog() == null ||
                dialogFragment.getDialog().getWindow() == null ||
                dialogFragment.getDialog().getWindow().getDecorView() == null) {
            return;
        }
        ViewInfo viewInfo = ViewNameBinder.getViewInfo(Sprite.getInstance().getClickingView());
        if (viewInfo == null || TextUtils.isEmpty(viewInfo.getActivityName())) {
            return;

        }
        ViewNameBinder.bindViewInfo(dialogFragment.getDialog().getWindow().getDecorView(), viewInfo.getActivityName(),
                viewInfo.getActivityAlias(), viewInfo.getFragmentName(), viewInfo.getFragmentAlias());

    }

    @Override
    public void showDialogFragment(DialogFragment dialogFragment, FragmentTransaction fragmentTransaction, String tag) {
        if (dialogFragment == null || dialogFragment.getDialog() == null ||
                dialogFragment.getDialog().getWindow() == null ||
                dialogFragment.getDialog().getWindow().getDecorView() == null) {
            return;
        }
        ViewInfo viewInfo = ViewNameBinder.getViewInfo(Sprite.getInstance().getClickingView());
        if (viewInfo == null || TextUtils.isEmpty(viewInfo.getActivityName())) {
            return;

        }
        ViewNameBinder.bindViewInfo(dialogFragment.getDialog().getWindow().getDecorView(), viewInfo.getActivityName(),
                viewInfo.getActivityAlias(), viewInfo.getFragmentName(), viewInfo.getFragmentAlias());
    }

    @Override
    public void showPopupMenu(final PopupMenu popupMenu) {
        // do nothing
    }

    @Override
    public void dismissPopupMenu(final PopupMenu popupMenu) {
        // do nothing
    }

    @Override
    public void dismissPopupWindow(PopupWindow popupWindow) {
        // do nothing
    }

    @Override
    public void showAsDropDown(PopupWindow popupWindow, View anchor) {
        // For popups the content view is the bind target, so a popup with no content view set is
        // skipped.
        if (popupWindow == null || popupWindow.getContentView() == null) {
            return;
        }
        ViewInfo viewInfo = ViewNameBinder.getViewInfo(Sprite.getInstance().getClickingView());
        if (viewInfo == null || TextUtils.isEmpty(viewInfo.getActivityName())) {
            return;

        }
        // Binds onto the content view the popup was given, not onto any window root.
        ViewNameBinder.bindViewInfo(popupWindow.getContentView(), viewInfo.getActivityName(),
                viewInfo.getActivityAlias(), viewInfo.getFragmentName(), viewInfo.getFragmentAlias());
    }

    @Override
    public void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (popupWindow == null || popupWindow.getContentView() == null) {
            return;
        }
        ViewInfo viewInfo = ViewNameBinder.getViewInfo(Sprite.getInstance().getClickingView());
        if (viewInfo == null || TextUtils.isEmpty(viewInfo.getActivityName())) {
            return;

        }
        ViewNameBinder.bindViewInfo(popupWindow.getContentView(), viewInfo.getActivityName(),
                viewInfo.getActivityAlias(), viewInfo.getFragmentName(), viewInfo.getFragmentAlias());

    }

    @Override
    public void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff, int gravity) {
        if (popupWindow == null || popupWindow.getContentView() == null) {
            return;
        }
        ViewInfo viewInfo = ViewNameBinder.getViewInfo(Sprite.getInstance().getClickingView());
        if (viewInfo == null || TextUtils.isEmpty(viewInfo.getActivityName())) {
            return;

        }
        ViewNameBinder.bindViewInfo(popupWindow.getContentView(), viewInfo.getActivityName(),
                viewInfo.getActivityAlias(), viewInfo.getFragmentName(), viewInfo.getFragmentAlias());
    }

    @Override
    public void showAtLocation(PopupWindow popupWindow, View parent, int gravity, int x, int y) {
        if (popupWindow == null || popupWindow.getContentView() == null) {
            return;
        }
        ViewInfo viewInfo = ViewNameBinder.getViewInfo(Sprite.getInstance().getClickingView());
        if (viewInfo == null || TextUtils.isEmpty(viewInfo.getActivityName())) {
            return;

        }
        ViewNameBinder.bindViewInfo(popupWindow.getContentView(), viewInfo.getActivityName(),
                viewInfo.getActivityAlias(), viewInfo.getFragmentName(), viewInfo.getFragmentAlias());
    }


    @Override
    public WebViewClient setWebViewClient(final WebView webView, final WebViewClient webViewClient) {

        // Returns a MonitoredWebViewClient built from the given client and its WebView, in place
        // of the client that was passed in.
        return new MonitoredWebViewClient(webViewClient, webView);

    }

    @Override
    public WebChromeClient setWebChromeClient(WebView webView, WebChromeClient webChromeClient) {
        // Returns null on every call; no chrome client is built here.
        return null;
    }

    @Override
    public void showToast(Toast toast) {
        // do nothing
    }

    @Override
    public void showAlertDialogBuilder(AlertDialog dialog) {
        // Alert dialogs follow the same path as showDialog: root view checks, then the clicking
        // view's info, then binding to the decor view.
        if (dialog == null || dialog.getWindow() == null || dialog.getWindow().getDecorView() == null) {
            return;
        }
        ViewInfo viewInfo = ViewNameBinder.getViewInfo(Sprite.getInstance().getClickingView());
        if (viewInfo == null || TextUtils.isEmpty(viewInfo.getActivityName())) {
            return;

        }
        ViewNameBinder.bindViewInfo(dialog.getWindow().getDecorView(), viewInfo.getActivityName(),
                viewInfo.getActivityAlias(), viewInfo.getFragmentName(), viewInfo.getFragmentAlias());

    }
}
