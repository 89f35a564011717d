/*
 * Fetches the recharge configuration from the server and delivers it through the use-case
 * callback. The request value carries no fields. executeUseCase attaches an observer to a
 * GetRechargeConfigRequest and starts the fetch. The observer maps the reply either to onSuccess
 * with a RechargeConfigResult or to onError with a code and a localized message.
 */
package com.bellenor.clover.pay.recharge.usecase;

import com.bellenor.clover.R;
import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.pay.request.GetRechargeConfigRequest;
import com.bellenor.clover.pay.response.RechargeConfigResponse;
import com.bellenor.clover.pay.type.RechargeConfig;

public class RechargeUseCase extends UseCase<RechargeUseCase.RechargeConfigRequest, RechargeUseCase.RechargeConfigResult> {
    @Override
    protected void executeUseCase(@NonNull RechargeConfigRequest requestValues) {
        // No callback means no receiver for the configuration, so the fetch is skipped.
        if (getCallback() == null) {
            return;
        }
        GetRechargeConfigRequest request = new GetRechargeConfigRequest();
        request.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                // A null or unexpected reply type becomes error -1 with the generic network tip.
                if (!(response instanceof RechargeConfigResponse)) {
                    getCallback().onError(-1, Tools.getString(R.string.tip_bad_network));
                    return;
                }
                if (response.isSuccessful()) {
                    getCallback().onSuccess(new RechargeConfigResult(((RechargeConfigResponse) response).getConfig()));
                } else {
                    // A failed reply reports the server's own result code, and that same code is
                    // formatted into the message text.
                    getCallback().onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code), response.getResult()));
                }
            }
        });
        request.fetchRechargeConfig();
    }

    /**
     * Empty marker type, because fetchRechargeConfig takes no parameters.
     */
    public static final class RechargeConfigRequest implements RequestValue {

    }

    public static final class RechargeConfigResult implements ResponseValue {
        private RechargeConfig config;

        RechargeConfigResult(RechargeConfig config) {
            this.config = config;
        }

        public RechargeConfig getConfig() {
            return config;
        }
    }
}
