/*
 * Relays gesture-detector down and single-tap-up events to a floating action button and to the
 * label stored in its fab_label tag. The label is called first, then the button; a button without
 * a label only updates itself. Return values come from the base listener.
 */
package com.netease.caipiao.dcsdk.circle.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.netease.caipiao.dcsdk.R;

class FabGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FloatingActionButton button;
    FabGestureListener(FloatingActionButton button){
        this.button = button;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        FabLabel label = (FabLabel)button.getTag(R.id.fab_label);
        if(label != null){
            label.onActionDown();
        }
        button.onActionDown();
        return super.onDown(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        FabLabel label = (FabLabel)button.getTag(R.id.fab_label);
        if(label != null){
            label.onActionUp();
        }
        button.onActionUp();
        return super.onSingleTapUp(e);
    }
}
