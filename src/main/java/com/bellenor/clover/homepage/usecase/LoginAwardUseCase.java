/*
 * Claims the login reward through a wallet request and hands the award info to the use-case
 * callback. The callback is checked before sending and looked up again when the response arrives,
 * so a callback cleared in between receives nothing.
 */
package com.bellenor.clover.homepage.usecase;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.request.WalletLoginAwardRequest;
import com.bellenor.clover.response.LoginAwardResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.type.LoginAwardInfo;

public class LoginAwardUseCase extends UseCase<UseCase.RequestValue, LoginAwardUseCase.LoginAwardResponseValue> {
    @Override
    protected void executeUseCase(@NonNull RequestValue requestValue) {
        if (getCallback() != null) {
            WalletLoginAwardRequest request = new WalletLoginAwardRequest();
            request.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse response) {
                    UseCaseCallback callback = getCallback();
                    if (callback != null){
                        // A wrong response type and an unsuccessful response are merged into one
                        // error with code -1 and the generic network tip, so the server's result
                        // code is not passed on.
                        if (!(response instanceof LoginAwardResponse) || !response.isSuccessful()){
                            callback.onError(-1, Tools.getString(R.string.tip_bad_network));
                        }else {
                            callback.onSuccess(new LoginAwardResponseValue(((LoginAwardResponse)response).getLoginAwardInfo()));
                        }
                    }
                }
            });
            request.claimLoginAward();

        }
    }

    public final static class LoginAwardResponseValue implements UseCase.ResponseValue{
        LoginAwardInfo awardInfo;

        /**
         * The constructor is package-private, so only code in this package creates these values.
         */
        LoginAwardResponseValue(LoginAwardInfo awardInfo) {
            this.awardInfo = awardInfo;
        }

        public LoginAwardInfo getAwardInfo() {
            return awardInfo;
        }
    }
}
