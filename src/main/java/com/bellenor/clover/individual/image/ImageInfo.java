/*
 * Holds the geometry and transform state of an image view. The constructor copies each passed rect
 * and point into its own fields with set(), so later changes to the caller's objects leave it
 * unaffected.
 */
package com.bellenor.clover.individual.image;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 保存缩放和旋转裁剪时所需要用的数据
 */
public class ImageInfo {
	RectF rect = new RectF();
	RectF imageRect = new RectF();
	RectF widgetRect = new RectF();
	RectF baseRect = new RectF();
	PointF center = new PointF();
	/**
	 * The fields are package-private and are read directly by classes in this package.
	 */
	float scale;
	ImageView.ScaleType scaleType;
	float degrees;
	
	public ImageInfo(RectF rect, RectF imageRect, RectF widgetRect, RectF baseRect, PointF center, float scale, float degrees, ImageView.ScaleType scaleType) {
        this.rect.set(rect);
        this.imageRect.set(imageRect);
        this.widgetRect.set(widgetRect);
        this.scale = scale;
        this.scaleType = scaleType;
        this.degrees = degrees;
        this.baseRect.set(baseRect);
        this.center.set(center);
    }
}
