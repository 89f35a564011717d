/*
 * Fetches the list of withdraw types. executeUseCase attaches an observer to a
 * GetWithdrawWaysRequest and then starts fetchWithdrawWays, and the observer reports through the
 * UseCase callback. A successful WithdrawTypeListResponse yields its types wrapped in
 * WithdrawTypesResponse. A failed one yields its result code together with a message containing
 * that code. Any other object, null included since instanceof rejects it, yields -1 with a generic
 * network message.
 */
package com.bellenor.clover.pay.withdraw.usecase;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.pay.request.GetWithdrawWaysRequest;
import com.bellenor.clover.pay.response.WithdrawTypeListResponse;
import com.bellenor.clover.pay.type.WithdrawType;

import java.util.ArrayList;

/**
 * 钻石提现
 */

public class WithdrawTypesUseCase extends UseCase<WithdrawTypesUseCase.WithdrawTypesRequest, WithdrawTypesUseCase.WithdrawTypesResponse> {

    /**
     * Carries no fields; the fetch needs no input.
     */
    public static final class WithdrawTypesRequest implements UseCase.RequestValue {
    }

    public static final class WithdrawTypesResponse implements UseCase.ResponseValue {
        /**
         * Holds the list reference returned by the response, not a copy.
         */
        ArrayList<WithdrawType> types;

        WithdrawTypesResponse(ArrayList<WithdrawType> types) {
            this.types = types;
        }
    }

    @Override
    protected void executeUseCase(@NonNull WithdrawTypesRequest requestValues) {
        GetWithdrawWaysRequest waysRequest = new GetWithdrawWaysRequest();
        waysRequest.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                if (response instanceof WithdrawTypeListResponse) {
                    if (response.isSuccessful()) {
                        getCallback().onSuccess(new WithdrawTypesResponse(((WithdrawTypeListResponse) response).getTypes()));
                    } else {
                        getCallback().onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                    }
                } else {
                    getCallback().onError(-1, Tools.getString(R.string.tip_bad_network));
                }
            }
        });
        waysRequest.fetchWithdrawWays();
    }
}
