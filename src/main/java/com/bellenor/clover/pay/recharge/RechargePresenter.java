package com.bellenor.clover.pay.recharge;

import android.support.annotation.Nullable;

import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.pay.recharge.usecase.PayOrderUseCase;
import com.bellenor.clover.pay.recharge.usecase.RechargeUseCase;

/**
 * Connects the recharge screen to two use cases: RechargeUseCase for the package config and
 * PayOrderUseCase for placing an order. Each callback checks that a view is still attached before
 * using it, and errors appear as a toast of the reason.
 */
public class RechargePresenter extends RechargeContract.Presenter {

  private RechargeUseCase loadConfigUseCase;
  private PayOrderUseCase rechargeUseCase;

  RechargePresenter() {
    loadConfigUseCase = new RechargeUseCase();
    rechargeUseCase = new PayOrderUseCase();
  }

  @Override
  void loadConfig() {
    loadConfigUseCase.execute(new RechargeUseCase.RechargeConfigRequest(), new UseCase.UseCaseCallback<RechargeUseCase.RechargeConfigResult>() {
      @Override
      public void onSuccess(@Nullable RechargeUseCase.RechargeConfigResult result) {
        handleConfig(result);
      }

      private void handleConfig(@Nullable RechargeUseCase.RechargeConfigResult result) {
        // The view can be gone by the time the response arrives. The result is then dropped, and a
        // null result is ignored.
        if (getView() == null) {
          return;
        }
        if (result != null) {
          getView().showRechargeConfig(result.getConfig());
        }
      }

      @Override
      public void onError(int code, @Nullable String reason) {
        if (getView() != null) {
          getView().showToast(reason);
        }
      }
    });
  }

  @Override
  void recharge(int rmb, final int coinValue, final int coinReward, final int type) {
    // The order request takes its arguments in the order type, rmb, value, reward, which differs
    // from this method's parameter order.
    rechargeUseCase.execute(new PayOrderUseCase.PayOrderRequest(type, rmb, coinValue, coinReward), new UseCase.UseCaseCallback<PayOrderUseCase.PayOrderResult>() {
      @Override
      public void onSuccess(@Nullable PayOrderUseCase.PayOrderResult result) {
        handleRecharge(result);
      }

      private void handleRecharge(@Nullable PayOrderUseCase.PayOrderResult result) {
        if (getView() == null) {
          return;
        }
        if (result != null) {
          // The view gets the total coins, so a value of 100 and a reward of 20 give 120, along
          // with the payment params from the result.
          getView().startPayment(type, coinReward + coinValue, result.getPayParams());
        }
      }

      @Override
      public void onError(int code, @Nullable String reason) {
        if (getView() != null) {
          getView().showToast(reason);
          // Code -423 also triggers a full reload of the config and balance on the view after the
          // toast.
          if (code == -423) {
            getView().reloadAfterError();
          }
        }
      }
    });
  }
}
