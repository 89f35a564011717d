/*
 * Contract for binding a view to a presenter and unbinding it; the bound view may be absent.
 */
package com.bellenor.clover.framework.mvp;

import android.support.annotation.Nullable;

interface IBasePresenter<V> {
    /**
     * 将view与presenter绑定再一起
     */
    void attachView(V view);

    /**
     * 将view从presenter中解绑
     */
    void detachView();

    /**
     * 拿到这个presenter的绑定view
     * 
     * @return 可能为空
     */
    @Nullable
    V getView();
}
