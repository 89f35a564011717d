/*
 * Empty marker type for payment request parameters; WeiXinPayService acts only on its
 * WeiXinPayParamsBean subtype.
 */
package com.torletor.pay;

public interface PayParamsBean {
}
