/*
 * Stand-in for the range slider library (outside code that cannot be had here), under the names
 * the app calls: a bar with two thumbs between min and max, moved by dragging, kept
 * stepsThumbsApart steps apart; each move is told to the OnThumbValueChangeListener.
 */
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view with exactly two thumbs: each value, whether from a drag or from addThumbOnPos, is
 * snapped to min plus a multiple of step and clamped between the bar's ends and the other thumb.
 * The listener hears only changes that move a thumb.
 */
public class MultiSlider extends View {

    /** Told when a thumb's value changes. */
    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    /** A thumb. */
    public static class Thumb {
        int value;
    }

    private final Thumb[] thumbs = {new Thumb(), new Thumb()};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min = 0;
    private int max = 100;
    private int step = 1;
    private int apart = 0;
    private OnThumbValueChangeListener listener;
    private int dragging = -1;

    public MultiSlider(Context context) {
        this(context, null);
    }

    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbs[1].value = max;
    }

    public void setMin(int min) {
        this.min = min;
        thumbs[0].value = Math.max(thumbs[0].value, min);
        thumbs[1].value = Math.max(thumbs[1].value, min);
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        thumbs[0].value = Math.min(thumbs[0].value, max);
        thumbs[1].value = max;
        invalidate();
    }

    public void setStep(int step) {
        this.step = Math.max(1, step);
    }

    public void setStepsThumbsApart(int apart) {
        this.apart = apart;
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        this.listener = listener;
    }

    /** Takes thumb index off the bar; addThumbOnPos(index, value) puts it back at value. */
    public boolean removeThumb(int index) {
        // Unlike the library, whose removeThumb takes a thumb out of its list, this one changes
        // nothing and only tests the index against the two fixed thumbs. addThumbOnPos then just
        // moves that existing thumb.
        return index >= 0 && index < thumbs.length;
    }

    /** Puts thumb index at value. */
    public void addThumbOnPos(int index, int value) {
        setValue(index, value);
    }

    private void setValue(int index, int value) {
        int v = min + Math.round((value - min) / (float) step) * step;
        int low = index == 0 ? min : thumbs[0].value + apart * step;
        int high = index == 0 ? thumbs[1].value - apart * step : max;
        v = Math.max(low, Math.min(high, v));
        if (v != thumbs[index].value) {
            thumbs[index].value = v;
            if (listener != null) {
                listener.onValueChanged(this, thumbs[index], index, v);
            }
            invalidate();
        }
    }

    private float xOf(int value) {
        float left = getPaddingLeft() + getHeight() / 2f;
        float width = getWidth() - getPaddingRight() - getHeight() / 2f - left;
        return left + width * (value - min) / Math.max(1, max - min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragging = Math.abs(x - xOf(thumbs[0].value)) <= Math.abs(x - xOf(thumbs[1].value)) ? 0 : 1;
        }
        if (dragging >= 0) {
            float left = xOf(min);
            float right = xOf(max);
            setValue(dragging, min + Math.round((x - left) / Math.max(1, right - left) * (max - min)));
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = -1;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(y / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(min), y, xOf(max), y, paint);
        paint.setColor(0xFF2196F3);
        canvas.drawLine(xOf(thumbs[0].value), y, xOf(thumbs[1].value), y, paint);
        for (Thumb thumb : thumbs) {
            canvas.drawCircle(xOf(thumb.value), y, y * 0.8f, paint);
        }
    }
}
