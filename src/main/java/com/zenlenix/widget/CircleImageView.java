/*
 * ImageView that paints its drawable clipped to a circle, over a filled background circle and
 * under an optional ring. The constructor reads the border width, border color (white by default)
 * and background color (transparent by default) from XML attributes. onDraw then paints the three
 * circles in that order, all sharing one center and radius.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlenix.R;

/**
 * 圆形图片：图片裁成圆形，可带描边和底色
 */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, Color.WHITE));
        backgroundPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_circle_background_color, Color.TRANSPARENT));
        a.recycle();
        // The border is a stroke centered on its circle, which is why onDraw draws it at radius +
        // borderWidth / 2.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side inside the ring. Example: a 100x80 view with a 4 px
        // border gives a center of (50, 40) and a radius of 36. The ring is drawn at 38 and covers
        // 36 to 40, so it touches the top and bottom edges.
        float radius = Math.min(cx, cy) - borderWidth;
        canvas.drawCircle(cx, cy, radius, backgroundPaint);
        Drawable drawable = getDrawable();
        if (drawable != null && radius > 0) {
            // Renders the drawable stretched to the whole view, ignoring scaleType, into a new
            // view-sized bitmap on every draw. The shader then maps each pixel back to the same
            // place, and only the circle shows.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(bitmapCanvas);
            bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawCircle(cx, cy, radius, bitmapPaint);
        }
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, radius + borderWidth / 2f, borderPaint);
        }
    }
}
