package com.bellenor.clover.mainactivity.listload;

import android.support.annotation.NonNull;

import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.request.RobotListRequest;
import com.bellenor.clover.framework.mvp.UseCase;
import com.zenlenix.utils.Tools;

import java.util.List;

/**
 * Use case with an empty request value; on success it passes the strings of the robot list response to
 * the callback as a StringListResponse.
 */
public class LoadStringListUseCase extends UseCase<LoadStringListUseCase.StringListRequest, LoadStringListUseCase.StringListResponse> {

    @Override
    protected void executeUseCase(@NonNull StringListRequest requestValue) {

        // Load the list and hand it to the callback on success

        if (getCallback() != null) {
            RobotListRequest robotListRequest = new RobotListRequest();
            robotListRequest.setObserver(new BaseRequestObserver() {
                @Override
                public void onRequestCompleted(BaseResponse baseResponse) {
                    // Only a non-null, successful response of strings reaches onSuccess; failures and
                    // other response types reach onError.
                    if (null != baseResponse && baseResponse.isSuccessful()
                            && baseResponse instanceof com.bellenor.clover.response.StringListResponse) {
                        // The callback is checked again because it may have been cleared while
                        // the request was in flight.
                        if (getCallback() != null) {
                            StringListResponse stringListResponse = new StringListResponse(((com.bellenor.clover.response.StringListResponse) baseResponse).getStrings());
                            getCallback().onSuccess(stringListResponse);
                        }
                    } else if (getCallback() != null) {
                        getCallback().onError(baseResponse == null ? -1 : baseResponse.getResult(), Tools.getString(R.string.tip_bad_network));
                    }
                }
            });
            robotListRequest.loadRobotList();
        }
    }

    public static class StringListRequest implements RequestValue {

    }

    public static class StringListResponse implements ResponseValue {
        private List<String> items;

        public StringListResponse(List<String> items) {
            this.items = items;
        }

        public List<String> getItems() {
            return items;
        }
    }

}
