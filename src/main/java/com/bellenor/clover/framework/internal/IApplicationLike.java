/*
 * Start and stop hooks; ModuleManager builds implementers by class name and calls onCreate.
 */
package com.bellenor.clover.framework.internal;

/**
 * 用于加载快速模块的接口
 */
public interface IApplicationLike {
	void onCreate();
	
	void onStop();
}
