/*
 * Uploads a local image file. executeUseCase casts the request and executeUpload sends the remote
 * path, file path and ids through the request class of the same simple name. An UploadResponse
 * that succeeds yields its file URL. One that fails yields its result code with a fixed
 * upload-failure message, and any other or null reply yields -1. Nothing is sent without a
 * callback.
 */
package com.bellenor.clover.individual.usecase;

import com.bellenor.clover.R;
import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;

import com.bellenor.clover.individual.response.UploadResponse;

public class UploadImageUseCase extends UseCase {
    @Override
    protected void executeUseCase(@NonNull RequestValue requestValues) {
        UploadImageRequest request = (UploadImageRequest)requestValues;
        executeUpload(request);
    }

    protected void executeUpload(@NonNull UploadImageRequest request) {
        final UseCaseCallback callback = getCallback();
        if (callback != null) {
            // Fully qualified because the nested UploadImageRequest below has the same simple
            // name.
            com.bellenor.clover.individual.request.UploadImageRequest uploadImageRequest = new com.bellenor.clover.individual.request.UploadImageRequest();
            uploadImageRequest.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse response) {
                    if (response instanceof UploadResponse) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(new UploadImageResponse(((UploadResponse)response).getFileUrl()));
                        } else {
                            // The message is fixed while the result code passes through; the
                            // presenter tests that code for -408.
                            callback.onError(response.getResult(), Tools.getString(R.string.individual_upload_image_fail));
                        }
                    } else {
                        callback.onError(-1, Tools.getString(R.string.tip_bad_network));
                    }
                }
            });
            uploadImageRequest.upload(request.path, request.filePath, request.accountId, request.sessionId);
        }
    }

    public static final class UploadImageRequest implements RequestValue {
        /**
         * path is the remote target passed first to upload, "/user_head" from the presenter.
         * filePath is the local file to send.
         */
        String path;
        String filePath;
        String accountId;
        String sessionId;

        /**
         * Leaves both ids null, and upload receives them as null.
         */
        public UploadImageRequest(String path, @NonNull String filePath) {
            this.path = path;
            this.filePath = filePath;
        }

        public UploadImageRequest(String path, @NonNull String filePath, @NonNull String accountId, @NonNull String sessionId) {
            this.path = path;
            this.filePath = filePath;
            this.accountId = accountId;
            this.sessionId = sessionId;
        }
    }

    public static final class UploadImageResponse implements ResponseValue {
        private String url;

        /**
         * Package-private, so responses come only from this use case. The URL may be empty; the
         * presenter treats an empty URL as a failure.
         */
        UploadImageResponse(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
