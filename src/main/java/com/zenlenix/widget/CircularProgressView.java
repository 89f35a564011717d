/*
 * Indeterminate spinner: each frame draws a fixed 270-degree arc whose start angle is derived from
 * the wall clock, and the view keeps asking for redraws while visible. The stroke width and color
 * list come from XML attributes or the default dimen and color array, and setColor or
 * setBorderWidth replace them later.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlenix.R;

/**
 * 转圈的进度：一段圆弧不停旋转，颜色按 colorSequence 轮换
 */
public class CircularProgressView extends View {

    /**
     * The time for one full turn; the color also changes once per turn.
     */
    private static final long TURN_MILLIS = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int[] colors;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
        int borderWidth = a.getDimensionPixelSize(R.styleable.CircularProgressView_borderWidth,
                getResources().getDimensionPixelSize(R.dimen.circular_default_border_width));
        int colorsId = a.getResourceId(R.styleable.CircularProgressView_colorSequence, R.array.circular_default_color_sequence);
        a.recycle();
        colors = getResources().getIntArray(colorsId);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(borderWidth);
    }

    public void setColor(int color) {
        colors = new int[]{color};
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        paint.setStrokeWidth(borderWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the arc by half the stroke so the round stroke is not clipped at the view's
        // edges.
        float inset = paint.getStrokeWidth() / 2f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        long time = System.currentTimeMillis();
        // Picks the next color once per turn: at 3000 ms with 3 colors, 3000 / 1200 = 2, and 2 % 3
        // selects colors[2].
        paint.setColor(colors[(int) (time / TURN_MILLIS % colors.length)]);
        // Start angle = 360 × (time % 1200) / 1200, so 300 ms into a turn starts the arc at 90
        // degrees.
        canvas.drawArc(bounds, 360f * (time % TURN_MILLIS) / TURN_MILLIS, 270, false, paint);
        if (getVisibility() == VISIBLE) {
            // Asks for the next frame, which keeps the animation running; drawing while not
            // VISIBLE ends the chain.
            postInvalidateOnAnimation();
        }
    }
}
