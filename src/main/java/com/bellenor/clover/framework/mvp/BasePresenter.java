/*
 * Base presenter that holds its view only weakly, so the presenter does not keep the view alive;
 * getView gives null before attachView, after detachView, or once the view is collected.
 */
package com.bellenor.clover.framework.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V> implements IBasePresenter<V> {

    @Nullable
    private WeakReference<V> viewRef;

    @NonNull
    private final UseCaseRunner runner;

    public BasePresenter() {
        // The first presenter built creates the runner singleton and its scheduler's Handler.
        runner = UseCaseRunner.getInstance();
    }

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public V getView() {
        return (viewRef != null && viewRef.get() != null) ? viewRef.get() : null;
    }

}
