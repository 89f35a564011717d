/*
 * Views must hand out a non-null Android Context when asked.
 */
package com.bellenor.clover.framework.mvp;

import android.content.Context;
import android.support.annotation.NonNull;

public interface IBaseView {

    /**
     * 拿到context，返回值不能为空
     */
    @NonNull
    Context getContext();
}
