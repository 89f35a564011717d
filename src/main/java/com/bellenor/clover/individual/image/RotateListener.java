/*
 * Callback receiving each rotation step in degrees and the finger midpoint.
 */
package com.bellenor.clover.individual.image;

/**
 * 图片旋转的监听器，你可以在onRotate方法里面处理你想要的业务
 */
interface RotateListener {
	public void onRotate(float f, float centerX, float centerY);
}
