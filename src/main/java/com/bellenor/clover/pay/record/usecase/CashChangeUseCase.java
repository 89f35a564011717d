/*
 * Fetches the account change records for a record type and returns them as a list of
 * CashChangeDetail through the use-case callback. The request carries only the type, which is
 * passed to GetAccountDetailRequest.fetchDetail after the observer is attached. The observer
 * reports one onSuccess or onError per reply. It uses code -1 for a missing or wrong-typed reply
 * and the server's result code for any other failure.
 */
package com.bellenor.clover.pay.record.usecase;

import com.bellenor.clover.R;
import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.pay.request.GetAccountDetailRequest;
import com.bellenor.clover.pay.response.CashChangeListResponse;
import com.bellenor.clover.pay.type.CashChangeDetail;

import java.util.ArrayList;

public class CashChangeUseCase extends UseCase<CashChangeUseCase.CashChangeRequest, CashChangeUseCase.CashChangeResult> {
    @Override
    protected void executeUseCase(@NonNull CashChangeRequest requestValues) {
        // The request is skipped when no callback is set, since its result could not be delivered.
        if (getCallback() == null) {
            return;
        }
        GetAccountDetailRequest request = new GetAccountDetailRequest();
        request.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                // A null reply fails instanceof as well, so it takes this generic -1 path.
                if (!(response instanceof CashChangeListResponse)) {
                    getCallback().onError(-1, Tools.getString(R.string.tip_bad_network));
                    return;
                }
                if (response.isSuccessful()) {
                    // The list is wrapped as the response returns it, so it may be null or empty;
                    // the record screen handles both cases.
                    getCallback().onSuccess(new CashChangeResult(((CashChangeListResponse) response).getDetails()));
                } else {
                    getCallback().onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                }
            }
        });
        request.fetchDetail(requestValues.recordType);
    }

    public static final class CashChangeRequest implements RequestValue {
        /**
         * Package-private, so code outside this package sets it only through the constructor.
         */
        int recordType;

        public CashChangeRequest(int type) {
            recordType = type;
        }
    }

    public static final class CashChangeResult implements ResponseValue {
        ArrayList<CashChangeDetail> details;

        CashChangeResult(ArrayList<CashChangeDetail> details) {
            this.details = details;
        }

        public ArrayList<CashChangeDetail> getDetails() {
            return details;
        }
    }
}
