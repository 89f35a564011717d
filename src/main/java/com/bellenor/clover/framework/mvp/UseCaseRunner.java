package com.bellenor.clover.framework.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class UseCaseRunner {

    @NonNull
    private final IUseCaseScheduler scheduler;

    /**
     * 单例模式
     */
    private static class SingletonHolder {
        private static UseCaseRunner instance = new UseCaseRunner();
    }

    public static UseCaseRunner getInstance() {
        return SingletonHolder.instance;
    }


    private UseCaseRunner() {
        scheduler = new DefaultUseCaseScheduler();
    }

    /**
     * 在线程池中执行Use Case
     *
     * @param useCase         业务逻辑单元
     * @param requestValue    请求参数
     * @param useCaseCallback 结果回调
     */
    @SuppressWarnings("unchecked")
    public <P extends UseCase.RequestValue, Q extends UseCase.ResponseValue> void execute(
            @NonNull final UseCase useCase,
            @Nullable final P requestValue,
            @NonNull final UseCase.UseCaseCallback<Q> useCaseCallback
    ) {
        // The callback is set on the calling thread before the task is queued, so executeUseCase
        // can read it through getCallback.
        useCase.setRequestValue(requestValue);
        useCase.setCallback(useCaseCallback);
        // The default scheduler queues tasks beyond its threads, so executeUseCase runs for each.
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                // noinspection unchecked
                useCase.executeUseCase(requestValue);
            }
        });
    }
}
