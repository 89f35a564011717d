package com.bellenor.clover.framework.router;

/**
 * 用于UI载体的注册和取消注册的接口
 */
public interface IRouterRegisty extends IUIRouter {
	/**
	 * Higher numbers mean higher priority; NORMAL is the value to use when no priority is given.
	 */
	int PRIORITY_HIGH = 1000;
	int PRIORITY_NORMAL = 0;
	int PRIORITY_LOW = -1000;
	int PRIORITY_HIGHEST = 2000;

	/**
	 * 用于UI载体注册到Router中
	 * @param uiRouter 新注册的UI载体，参数不能为空
	 */
	void registerUI(IUIRouter uiRouter);
	
	/**
	 * 用于UI载体注册到Router中，并设置优先级
	 * @param uiRouter 新注册的UI载体，参数不能为空
	 * @param priority 注册的优先级
	 */
	void registerUI(IUIRouter uiRouter, int priority);
	
	/**
	 * 用于注销UI载体
	 * @param uiRouter 需要注销的UI载体，参数不能为空
	 */
	void unregisterUI(IUIRouter uiRouter);
	
}
