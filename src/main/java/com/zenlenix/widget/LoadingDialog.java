/*
 * Dialog in the LoadingDialogStyle theme that shows the dialog_loading layout with a single line
 * of text.
 */
package com.zenlenix.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zenlenix.R;
import com.zenlenix.utils.Tools;

/**
 * 加载中对话框：转圈和一行提示
 */
public class LoadingDialog extends Dialog {

    private final TextView tipTextView;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        setContentView(R.layout.dialog_loading);
        tipTextView = (TextView) findViewById(R.id.tipTextView);
    }

    /**
     * The title stands above the tips in the same line of text.
     */
    public void setTitle(String title) {
        // A null or empty title falls back to the loading string. setTitle and setTips both set
        // the same TextView, so the later call replaces the earlier text.
        tipTextView.setText(Tools.isEmpty(title) ? Tools.getString(R.string.loading) : title);
    }

    public void setTips(String tips) {
        tipTextView.setText(tips);
    }
}
