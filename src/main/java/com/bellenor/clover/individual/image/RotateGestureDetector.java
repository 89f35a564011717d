/*
 * Turns two-finger moves into rotation steps. When a pointer goes down or up with two pointers in
 * the event, it records the slope between pointers 0 and 1. Each multi-pointer move then reports
 * the angle change and midpoint, and stores the new slope.
 */
package com.bellenor.clover.individual.image;

import android.view.MotionEvent;

/**
 * 检测旋转时的角度
 */
public class RotateGestureDetector {
	private float x0;
	private float x1;
	private float y0;
	private float y1;
	private float slope;
	private float lastSlope;
	private RotateListener listener;
	public RotateGestureDetector(RotateListener listener){
		this.listener = listener;
	}
	public void onTouchEvent(MotionEvent event){
		switch(event.getActionMasked()){
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			if(event.getPointerCount()==2){//计算初始斜率
				lastSlope = computeSlope(event);
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			if(event.getPointerCount()>1){
				this.slope = computeSlope(event);
				double angleDelta = Math.toDegrees(Math.atan(slope))-Math.toDegrees(Math.atan(lastSlope));
				
				// Because atan spans only -90 to 90 degrees, turning past vertical gives a jump
				// near 180 that this bound drops. For example, slopes 0 then 1 give 0 and 45
				// degrees, a delta of 45.
				if(Math.abs(angleDelta)<=120){
					listener.onRotate((float)angleDelta,(x1+x0)/2,(y1+y0)/2);
				}
				lastSlope = slope;
			}
			break;
		}
	}
	private float computeSlope(MotionEvent event) {
		x0 = event.getX(0);
		y0 = event.getY(0);
		x1 = event.getX(1);
		y1 = event.getY(1);
		// When the x values match, the slope is infinite and atan yields 90 degrees.
		return (y1-y0)/(x1-x0);
	}
	
}
