/*
 * Jackson target for the wallet detail reply; CashDetailUseCase reads the CashDetail under "data"
 * through getDetail.
 */
package com.bellenor.clover.pay.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.service.pay.CashDetail;

import org.codehaus.jackson.annotate.JsonProperty;

public class CashDetailResponse extends BaseResponse{
    @JsonProperty("data")
    private CashDetail detail;

    public CashDetail getDetail() {
        return detail;
    }
}
