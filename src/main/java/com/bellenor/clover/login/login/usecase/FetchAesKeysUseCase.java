/*
 * Supplies the AES id and key pair needed for login. If both are already in preferences, they are
 * returned at once without a network call; otherwise an InitMobAppRequest asks the server for
 * them. It never writes the preferences itself; LoginPresenter stores the result. Errors reach the
 * callback as a code and a localized network-error message.
 */
package com.bellenor.clover.login.login.usecase;

import com.bellenor.clover.R;
import android.support.annotation.NonNull;

import com.zenlenix.utils.PreferenceAgent;
import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.login.request.InitMobAppRequest;
import com.bellenor.clover.login.response.AesResponse;
import com.bellenor.clover.login.type.AesInfo;

public class FetchAesKeysUseCase extends UseCase {

    @Override
    protected void executeUseCase(@NonNull RequestValue requestValue) {
        requestAesKeys((AesKeyRequest) requestValue);
    }

    protected void requestAesKeys(@NonNull AesKeyRequest requestValue) {
        final UseCaseCallback callback = getCallback();
        // Without a callback nothing is done, since no result could be delivered.
        if (null == callback) return;
        String aesId = PreferenceAgent.getInstance().get("login_aesId", String.class);
        String aesKey = PreferenceAgent.getInstance().get("login_aeskey", String.class);
        if (Tools.notEmpty(aesId) && Tools.notEmpty(aesKey)) {
            callback.onSuccess(new AesKeys(aesId, aesKey));

        } else {
            InitMobAppRequest request = new InitMobAppRequest();
            request.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse response) {
                    // Success needs both the AesResponse type and isSuccessful. A successful reply
                    // with null data reports the server's result code; any other reply reports -1.
                    if (response instanceof AesResponse && response.isSuccessful()) {
                        AesInfo keyInfo = ((AesResponse) response).getData();
                        if (null != keyInfo) {
                            callback.onSuccess(new AesKeys(keyInfo.getId(), keyInfo.getKey()));
                        } else {
                            callback.onError(response.getResult(), Tools.getString(R.string.login_network_error));
                        }
                    } else {
                        callback.onError(-1, Tools.getString(R.string.login_network_error));
                    }
                }
            });
            request.request();
        }
    }

    /**
     * Carries no fields, because the keys come from preferences or the server.
     */
    public static final class AesKeyRequest implements UseCase.RequestValue {

    }

    public static final class AesKeys implements UseCase.ResponseValue {

        private String aesId;
        private String aesKey;

        /**
         * Package-private, so only this package builds key pairs.
         */
        AesKeys(@NonNull String aesId, @NonNull String aesKey) {
            this.aesId = aesId;
            this.aesKey = aesKey;
        }

        @NonNull
        public String getAesId() {
            return aesId;
        }

        @NonNull
        public String getAesKey() {
            return aesKey;
        }
    }

}
