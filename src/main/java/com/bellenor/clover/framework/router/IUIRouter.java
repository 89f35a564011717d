package com.bellenor.clover.framework.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IUIRouter {
	
	/**
	 * 向外部请求路由，并将路由具体交给对应的UI载体
	 * @param context 需要打开路由的context，不能为空
	 * @param url 需要打开的网址，String类型，可以为空
	 * @param extras 路由的参数，由使用者定，可以为空
	 * @return 是否路由/打开路由成功
	 */
	boolean openUri(@NonNull Context context, @Nullable String url, Bundle extras);

	/**
	 * 使用URI的方式打开URL
	 *
	 * @param context 需要打开路由的context，不能为空
	 * @param uri 需要打开的uri，不能为空
	 * @param extras 路由的参数，可以为空
	 * @return 是否打开成功
	 */
	boolean openUri(@NonNull Context context, @NonNull Uri uri, Bundle extras);
	
	/**
	 * 检查URL是否有效
	 * 
	 * @param uri 需要检查的uri
	 */
	boolean verifyUri(@NonNull Uri uri);
}
