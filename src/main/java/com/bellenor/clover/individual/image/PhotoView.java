/*
 * Draws the image through an extra matrix that gestures change, on top of the ImageView's own
 * matrix. init must be called to create the detectors; until then, touches go to the plain
 * ImageView. Each touch event goes to the scale, rotate and gesture detectors in that order, and
 * all three edit the shared matrix. Pinches keep the tracked scale between 1 and MAX_SCALE;
 * rotation and dragging do not change it.
 */
package com.bellenor.clover.individual.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、拖动、双击放大或还原、双指旋转；单击与长按照常回调
 */
public class PhotoView extends ImageView implements RotateListener {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix gestureMatrix = new Matrix();
    /**
     * Zoom factor applied by pinches and double taps, where 1 means unzoomed; rotation and panning
     * leave it unchanged.
     */
    private float scale = 1f;
    /**
     * False until init; onTouchEvent uses the detectors only when this is true, because they are
     * null before init.
     */
    private boolean enabled;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private RotateGestureDetector rotateDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the gestures on. */
    public void init() {
        enabled = true;
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // onDown must return true for the detector to report the later scroll, tap and
                // double-tap events.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 resets the matrix to identity, which also undoes rotation and
                // panning; at scale 1 it zooms to 2.5 around the tap point.
                float target = scale > 1f ? 1f : DOUBLE_TAP_SCALE;
                if (target == 1f) {
                    gestureMatrix.reset();
                } else {
                    // The factor is relative to the current zoom: from scale 1 it posts 2.5 / 1 =
                    // 2.5.
                    gestureMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                }
                scale = target;
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging pans the image only when it is zoomed in.
                if (scale > 1f) {
                    gestureMatrix.postTranslate(-dx, -dy);
                    invalidate();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so the resulting scale stays in [1, MAX_SCALE]. At scale 3, a
                // pinch factor of 2 is cut to 4/3, giving scale 4. At scale 1.2, a factor of 0.5
                // is raised to 1/1.2, giving scale 1.
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                scale *= factor;
                gestureMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
        rotateDetector = new RotateGestureDetector(this);
    }

    @Override
    public void onRotate(float degrees, float centerX, float centerY) {
        gestureMatrix.postRotate(degrees, centerX, centerY);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Once enabled, the view consumes every event itself; taps reach click listeners only
        // through performClick from the gesture detector.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Applied before super.onDraw, so the ImageView's own image matrix works inside the
        // gesture transform.
        canvas.concat(gestureMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}
