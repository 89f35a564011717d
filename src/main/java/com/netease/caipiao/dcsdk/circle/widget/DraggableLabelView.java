/*
 * A text view that the user drags up and down inside its own window. Each move or release sets the
 * window's y to the finger's raw screen y, minus the top of the visible display frame and minus
 * where the finger first landed inside the view. x stays pinned to 0.
 */
package com.netease.caipiao.dcsdk.circle.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 可以拖动的文字框
 */
public class DraggableLabelView extends TextView {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int topOffset;
    private float touchDownY;
    private float dragY;

    private void updatePosition(){
        // The label lives in a window of its own: its manager and params are those it was added
        // with.
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            layoutParams = (WindowManager.LayoutParams) getLayoutParams();
        }
        layoutParams.x = 0;
        // Example: topOffset 50, finger down at view y 20, raw y 300 gives dragY 250 and window y
        // 230, so the grabbed point stays under the finger.
        layoutParams.y = (int) (dragY-touchDownY);
        windowManager.updateViewLayout(this,layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Measured on first touch and retried on each touch while it is still zero or less.
        if(topOffset <= 0){
            Rect rect = new Rect();
            getWindowVisibleDisplayFrame(rect);
            topOffset = rect.top;
        }
        dragY = event.getRawY()-topOffset;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updatePosition();
                break;
            case MotionEvent.ACTION_MOVE:
                updatePosition();
                break;
            default:
                break;
        }
        // Consuming every event keeps the MOVE and UP events that follow DOWN coming to this view.
        return true;
    }

    protected DraggableLabelView() {
        super(null);
    }
}
