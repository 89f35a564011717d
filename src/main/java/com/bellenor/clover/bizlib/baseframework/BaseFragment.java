/*
 * Gives fragments the same presenter lifecycle as the activity base class. The presenter from
 * createPresenter is attached in onCreate after the superclass call, and detached in onDestroy if
 * one was set.
 */
package com.bellenor.clover.bizlib.baseframework;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bellenor.clover.framework.mvp.BasePresenter;

/**
 * Fragment 基类：onCreate 中创建 presenter 并绑定视图，onDestroy 中解绑
 */
public abstract class BaseFragment extends Fragment {

    protected BasePresenter presenter;

    @NonNull
    protected abstract BasePresenter createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
