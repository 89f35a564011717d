/*
 * Requests cash details, which reach the caller through CashDetailListener.onResponse.
 */
package com.bellenor.clover.service.pay;

public interface IPayService {

    void requestCashDetail(CashDetailListener listener);

    interface CashDetailListener {
        void onResponse(CashDetail cashDetail);
    }
}
