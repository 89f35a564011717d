/*
 * Callback for a WeChat authorization attempt, with its result code checked against
 * Constant.RESULT_CODE.
 */
package com.torletor.login;

import com.torletor.constanst.Constant;

/**
 * 微信登录的结果；成功时 data 是授权 code
 */
public interface LoginListener {
    void loginFinish(@Constant.RESULT_CODE int errCode, String errMsg, Object data);
}
