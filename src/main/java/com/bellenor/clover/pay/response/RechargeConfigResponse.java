/*
 * Jackson target for the recharge config reply, mapping the "data" object onto a RechargeConfig
 * read through getConfig.
 */
package com.bellenor.clover.pay.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.pay.type.RechargeConfig;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 充值配置信息response
 */

public class RechargeConfigResponse extends BaseResponse {

    @JsonProperty("data")
    private RechargeConfig config;

    public RechargeConfig getConfig() {
        return config;
    }
}
