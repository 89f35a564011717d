/*
 * Jackson target for a coin account change list reply; the "data" array maps onto details, which
 * stays null when the reply has no such field.
 */
package com.bellenor.clover.pay.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.pay.type.CashChangeDetail;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 金币账号变更流水明细response类
 */

public class CashChangeListResponse extends BaseResponse{
    @JsonProperty("data")
    private ArrayList<CashChangeDetail> details;

    public ArrayList<CashChangeDetail> getDetails() {
        return details;
    }
}
