/*
 * Callback contract through which a payment reports its result code and message.
 */
package com.torletor.pay;

import com.torletor.constanst.Constant;

public interface PayListener {
    void payFinish(@Constant.RESULT_CODE int code, String msg);
}
