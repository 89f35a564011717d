/*
 * Holds one shared label view and pushes status strings into it, keeping the last accepted string
 * in currentText.
 */
package com.netease.caipiao.dcsdk.circle;

import android.text.TextUtils;

import com.netease.caipiao.dcsdk.circle.widget.DraggableLabelView;

public class CircleStatusText {
    private static volatile int updateCount = 0;
    private static String currentText = null;
    private static DraggableLabelView labelView = null;

    public static void setStatusText(String status){
        // A missing label, or a null or empty status, leaves both the label and currentText
        // untouched.
        if(labelView == null || TextUtils.isEmpty(status)){
            return;
        }
        currentText = status;
        labelView.setText(status);
    }

}
