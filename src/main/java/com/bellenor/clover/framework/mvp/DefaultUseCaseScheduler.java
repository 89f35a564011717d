/*
 * Runs use-case work on a thread pool and hands results back through a Handler. onSuccess and
 * onError wrap the callback call in a Runnable posted to that handler, so results reach the
 * callback on the handler's thread, in posting order.
 */
package com.bellenor.clover.framework.mvp;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DefaultUseCaseScheduler implements IUseCaseScheduler {

    /**
     * 主线程的handler，用于回调
     */
    @NonNull
    private final Handler mainHandler;

    @NonNull
    private final ThreadPoolExecutor executor;

    DefaultUseCaseScheduler() {
        // The no-argument Handler binds to the Looper of the constructing thread, so this must be
        // built on the main thread for callbacks to land there; a thread without a Looper makes
        // the constructor throw.
        mainHandler = new Handler();
        // 创建线程池对象; tasks beyond the ten threads wait in an unbounded queue, so none is dropped
        executor = new ThreadPoolExecutor(10, 40, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * 使用线程池直接执行各种操作
     *
     * @param runnable Runnable
     */
    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * 主线程执行结果回调
     */
    @Override
    public <Q extends UseCase.ResponseValue> void onSuccess(@Nullable final Q response,
                                                            @NonNull final UseCase.UseCaseCallback<Q> callback) {
        // Posting instead of calling directly moves the callback off the pool thread that produced
        // the result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 主线程执行错误回调
     */
    @Override
    public <Q extends UseCase.ResponseValue> void onError(@NonNull final UseCase.UseCaseCallback<Q> callback,
                                                          final int code, @Nullable final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }
}
