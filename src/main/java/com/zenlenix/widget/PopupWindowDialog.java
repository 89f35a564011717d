/*
 * Wraps a PopupWindow so that it can be driven through the DialogInterface calls. The constructor
 * builds and configures the window, setContentView must supply a view before show places it at a
 * screen location, and cancel and dismiss both close it. A touch interceptor closes the window
 * when a press lands outside its screen bounds and then reports to an outside-touch listener. The
 * window's own dismiss callback is forwarded to a dismiss listener, so that listener fires on
 * whichever path closes the window.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zenlenix.utils.ViewUtils;

public class PopupWindowDialog implements DialogInterface {

    private PopupWindow popupWindow;
    private View contentView;
    private Context context;
    private boolean cancelOnTouchOutside = true;

    private OnDismissListener dismissListener;
    private OnOutsideTouchListener outsideTouchListener;
    private WindowManager windowManager;

    public PopupWindowDialog(Context context) {
        this.context = context;
        popupWindow = createPopupWindow(context, null);
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The constructor passes a null contentView, so the context branch is the one taken there. The
     * window is sized to its content and made touchable outside, so presses beyond it still reach
     * the interceptor below.
     */
    private PopupWindow createPopupWindow(Context context, View contentView) {
        PopupWindow popupWindow;
        if (contentView != null)
            popupWindow = new PopupWindow(contentView);
        else
            popupWindow = new PopupWindow(context);

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean outside = false;
                Rect rect = ViewUtils.getScreenBounds(view);
                // Compares the touch's raw screen coordinates with the popup view's bounds from
                // ViewUtils.getScreenBounds. A point lying exactly on an edge counts as inside.
                if (rect.left > event.getRawX()
                        || rect.right < event.getRawX()
                        || rect.top > event.getRawY()
                        || rect.bottom < event.getRawY()) {
                    //触摸不在弹窗上
                    outside = true;
                }

                // Only the press that starts a gesture closes the window, and that event is
                // consumed. Every other touch returns false and is handled by the window as usual.
                if (outside && cancelOnTouchOutside
                        && event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                    if (outsideTouchListener != null)
                        outsideTouchListener.onOutsideTouch(PopupWindowDialog.this);
                    return true;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        return popupWindow;
    }

    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Any exception from PopupWindow.dismiss is swallowed, so this call never throws to its
        // caller.
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
        }
    }

    public final void setContentView(View view) {
        contentView = view;
        popupWindow.setContentView(view);
    }


    /**
     * Does nothing until setContentView has supplied a view. Exceptions from showAtLocation are
     * swallowed, so a failed show leaves the popup hidden and raises no error.
     */
    public final void show(View parent, int gravity, int x, int y) {
        if (contentView != null) {
            try {
                popupWindow.showAtLocation(parent, gravity, x, y);
            } catch (Exception e) {
            }
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnOutsideTouchListener {
        void onOutsideTouch(PopupWindowDialog dialog);
    }

}
