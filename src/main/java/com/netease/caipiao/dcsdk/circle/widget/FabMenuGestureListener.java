/*
 * Gesture listener for a label: down and single-tap-up go to the label first and then to its fab
 * when one is attached, so touching the label also presses the button.
 */
package com.netease.caipiao.dcsdk.circle.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FabMenuGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FabLabel label;
    FabMenuGestureListener(FabLabel label){
        this.label = label;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        label.onActionDown();
        if(label.fab != null){
            label.fab.onActionDown();
        }
        return super.onDown(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        label.onActionUp();
        if(label.fab != null){
            label.fab.onActionUp();
        }
        return super.onSingleTapUp(e);
    }
}
