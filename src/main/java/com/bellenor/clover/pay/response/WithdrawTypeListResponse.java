/*
 * Holds a withdraw type list; unlike the other replies here, types has no JsonProperty, so it
 * binds under the name "types" rather than "data".
 */
package com.bellenor.clover.pay.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.pay.type.WithdrawType;

import java.util.ArrayList;

/**
 * 提现方式列表
 */

public class WithdrawTypeListResponse extends BaseResponse{
    private ArrayList<WithdrawType> types;

    public ArrayList<WithdrawType> getTypes() {
        return types;
    }
}
