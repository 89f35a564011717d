/*
 * Jackson target for the withdraw config reply; the "data" object becomes the WithdrawConfig
 * returned by getWithdrawConfig.
 */
package com.bellenor.clover.pay.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.pay.type.WithdrawConfig;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 提现配置返回
 */

public class WithdrawConfigResponse extends BaseResponse {
    @JsonProperty("data")
    private WithdrawConfig withdrawConfig;

    public WithdrawConfig getWithdrawConfig() {
        return withdrawConfig;
    }
}
