/*
 * Public entry point for payments. pay dispatches on the payment type and, for WeChat, first
 * checks that the client can pay, then hands the request to WeiXinPayService, which stores the
 * listener. The other two methods expose that check and that stored listener.
 */
package com.torletor.pay;

import android.app.Activity;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;

import static java.lang.annotation.RetentionPolicy.SOURCE;

public class PayService {
    public static final int PAY_BY_WX = 0;

    @IntDef(PAY_BY_WX)
    @Retention(SOURCE)
    public @interface PAY_TYPE {
    }


    public static void pay(@NonNull Activity activity, @PAY_TYPE int type, @NonNull PayParamsBean payRequest, @NonNull PayListener payListener) {
        // PAY_BY_WX is the only handled type; any other value matches no case and nothing happens.
        switch (type) {
            case PAY_BY_WX:
                if (WeiXinPayService.isPaySupported(activity)) {
                    WeiXinPayService.weiXinPay(activity, payRequest, payListener);
                }
                break;
        }
    }

    /**
     * Null until a WeChat pay request has been sent; after that it is the listener of the latest
     * one.
     */
    @Nullable
    public static PayListener getWXPayListener() {
        return WeiXinPayService.getWXPayListener();
    }

    public static boolean isWXPaySupported(Activity activity) {
        return WeiXinPayService.isPaySupported(activity);
    }
}
