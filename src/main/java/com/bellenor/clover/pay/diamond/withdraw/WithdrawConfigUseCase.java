/*
 * Fetches the withdraw configuration for a given amount and passes it to the use-case callback.
 * executeUseCase builds a GetWithdrawConfigRequest, attaches an observer and then starts the
 * fetch. The observer maps the response to onSuccess with a WithdrawResult, or to onError with a
 * code and a localized message.
 */
package com.bellenor.clover.pay.diamond.withdraw;

import com.bellenor.clover.R;
import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.pay.request.GetWithdrawConfigRequest;
import com.bellenor.clover.pay.response.WithdrawConfigResponse;
import com.bellenor.clover.pay.type.WithdrawConfig;

public class WithdrawConfigUseCase extends UseCase<WithdrawConfigUseCase.WithdrawRequest, WithdrawConfigUseCase.WithdrawResult> {

  /**
   * Input holding the amount, which is passed unchanged to fetchWithdrawConfig.
   */
  public static final class WithdrawRequest implements UseCase.RequestValue {

    int amount;

    public WithdrawRequest(int amount) {
      this.amount = amount;
    }
  }

  public static final class WithdrawResult implements UseCase.ResponseValue {

    WithdrawConfig config;

    WithdrawResult(WithdrawConfig config) {
      this.config = config;
    }

    public WithdrawConfig getConfig() {
      return config;
    }
  }

  @Override
  protected void executeUseCase(@NonNull WithdrawRequest requestValue) {
    GetWithdrawConfigRequest request = new GetWithdrawConfigRequest();
    // The observer is attached before fetchWithdrawConfig runs, and each completed response leads
    // to exactly one callback call.
    request.setObserver(new BaseRequestObserver() {

      @Override
      public void onRequestCompleted(BaseResponse response) {
        if (response instanceof WithdrawConfigResponse) {
          if (response.isSuccessful()) {
            getCallback().onSuccess(new WithdrawResult(((WithdrawConfigResponse)response).getWithdrawConfig()));
          } else {
            // A failed response uses its result code both as the error code and in the message
            // format. For example, a result of 500 gives code 500 and the error-code tip text
            // filled in with 500.
            getCallback().onError(response.getResult(), String.format(Tools.getString(R.string.tip_bad_network_with_error_code),response.getResult()));
          }
        } else {
          // A response of any other type is reported as code -1 with the generic network tip, and
          // no result code is shown.
          getCallback().onError(-1, Tools.getString(R.string.tip_bad_network));
        }
      }
    });
    request.fetchWithdrawConfig(requestValue.amount);
  }
}
