/*
 * Result codes for third-party callbacks. The IntDef with SOURCE retention lets Android lint flag
 * values other than 1, 2 and 3 at annotated parameters, and it is not kept in class files.
 */
package com.torletor.constanst;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;

import static java.lang.annotation.RetentionPolicy.SOURCE;

/**
 * 分享、登录、支付的结果码
 */
public final class Constant {

    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
    public static final int CANCEL = 3;

    @IntDef({SUCCESS, FAIL, CANCEL})
    @Retention(SOURCE)
    public @interface RESULT_CODE {
    }

    private Constant() {
    }
}
