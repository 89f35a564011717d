package com.bellenor.clover.pay.recharge;

import com.torletor.pay.PayParamsBean;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.pay.type.RechargeConfig;

/**
 * Defines both sides of the recharge screen. The view receives config, payment params, messages
 * and a reload request, and the presenter offers config loading and placing a recharge order,
 * where type 0 means money and type 1 means diamonds.
 */
interface RechargeContract {

  interface View extends IBaseView {

    void showRechargeConfig(RechargeConfig config);
    void startPayment(int type, int goldValue, PayParamsBean payParamsBean);
    void showToast(String msg);
    void reloadAfterError();
  }

  abstract class Presenter extends BasePresenter<View> {
    abstract void loadConfig();
    abstract void recharge(int rmb, int coinValue, int coinReward, int type);
  }
}
