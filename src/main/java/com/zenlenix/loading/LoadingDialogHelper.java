/*
 * Keeps one LoadingDialog in a static field. show() reuses it for the same Context and replaces it
 * when the Context differs, applies a non-empty title and tips and the cancel flag, then shows it.
 * dismiss() closes a showing dialog and clears the field.
 */
package com.zenlenix.loading;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.LoadingDialog;

public final class LoadingDialogHelper {
    private static LoadingDialog dialog;

    @Nullable
    public static LoadingDialog show(@Nullable final Context context, @Nullable final String title, @Nullable final String tips, final boolean cancelable) {
        if (context == null)
            return null;
        if (dialog == null)
            dialog = new LoadingDialog(context);
        else if (dialog.getContext() != context) {
            dismiss();
            dialog = new LoadingDialog(context);
        }
        // An empty title or tips leaves the text a reused dialog got from an earlier show().
        if (!Tools.isEmpty(title))
            dialog.setTitle(title);
        if (!Tools.isEmpty(tips))
            dialog.setTips(tips);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // If dismiss throws, the field stays set, so the next show() with the same Context
            // reuses that dialog.
            try {
                dialog.dismiss();
                dialog = null;
            } catch (final Exception ignore) {
            }
        }
    }

}
