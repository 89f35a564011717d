/*
 * Pairs the withdraw screen's error and success callbacks with a presenter whose one submit call
 * takes the cash amount, diamond count and WeChat openId.
 */
package com.bellenor.clover.pay.withdraw;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;

/**
 * 钻石提现
 */

interface WithdrawContract {
    interface WithdrawView extends IBaseView {
        void showError(String msg);
        void showSuccess();
    }

    abstract class WithdrawPresenter  extends BasePresenter<WithdrawView> {
        abstract void submitWithdraw(double cashAmount, long diamonds, String openId);
    }
}
