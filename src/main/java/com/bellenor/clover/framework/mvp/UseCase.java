/*
 * Base for one unit of business work, typed by its request and response. The request and callback
 * are stored first, then executeUseCase runs, and the subclass reports through getCallback.
 */
package com.bellenor.clover.framework.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 每一个执行一次操作的对象就是一个Use Case。比如“设置闹钟”就是一个Use Case，“取消闹钟”也是一个UseCase
 * 
 */
public abstract class UseCase<P extends UseCase.RequestValue, Q extends UseCase.ResponseValue> {

	private P requestValue;

	public final void execute(@NonNull P requestValue, @NonNull UseCaseCallback<Q> callback) {
		setRequestValue(requestValue);
		setCallback(callback);
		// This runs synchronously on the caller's thread, unlike UseCaseRunner.execute, which
		// hands the work to the pool.
		executeUseCase(this.requestValue);
	}

    void setRequestValue(@NonNull P requestValue) {
        this.requestValue = requestValue;
    }
    /**
     * One callback per instance: a later execute replaces both the earlier request and this
     * callback.
     */
    private UseCaseCallback<Q> callback;

    @Nullable
    protected UseCaseCallback<Q> getCallback() {
        return callback;
    }
    void setCallback(@NonNull UseCaseCallback<Q> callback) {
        this.callback = callback;
    }

	/**
	 * 内部子类实现
	 * @param requestValue 请求参数
	 */
	protected abstract void executeUseCase(@NonNull P requestValue);

	public interface RequestValue {
		// empty
	}

	public interface ResponseValue {
		// empty
	}

	public interface UseCaseCallback<Q> {
		void onSuccess(@Nullable Q response);

		void onError(int errorCode, @Nullable String errorMsg);
	}
}
