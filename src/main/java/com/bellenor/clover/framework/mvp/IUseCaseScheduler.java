/*
 * Splits where use-case work runs from where its results arrive. execute takes background work,
 * while onSuccess and onError deliver a response, or an error code and message, to a callback;
 * DefaultUseCaseScheduler does this on its handler's thread.
 */
package com.bellenor.clover.framework.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

interface IUseCaseScheduler {
    /**
     * 异步执行
     */
    void execute(Runnable runnable);

    /**
     * 主线程执行结果回调
     */
    <Q extends UseCase.ResponseValue> void onSuccess(@Nullable Q response,
                                                     @NonNull UseCase.UseCaseCallback<Q> callback);

    /**
     * 主线程执行错误回调
     */
    <Q extends UseCase.ResponseValue> void onError(@NonNull UseCase.UseCaseCallback<Q> callback,
                                                   int code, @Nullable String message);

}
