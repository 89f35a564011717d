/*
 * Jackson target for the pay parameter reply; the "data" object becomes the bean returned by
 * getPayParams.
 */
package com.bellenor.clover.pay.response;

import com.torletor.pay.WeiXinPayParamsBean;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 微信支付参数响应类
 */

public class WeiXinPayResponse extends BaseResponse{

    @JsonProperty("data")
    private WeiXinPayParamsBean payParams;

    public WeiXinPayParamsBean getPayParams() {
        return payParams;
    }
}
