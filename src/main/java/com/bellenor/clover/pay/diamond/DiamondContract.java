/*
 * Pairs the diamond screen's view callbacks with its presenter's two requests: loadBalance ends in
 * showDiamondNum, exchangeDiamond in showWithdrawConfig, and a failure of either in showMessage.
 */
package com.bellenor.clover.pay.diamond;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.pay.type.WithdrawConfig;

/**
 * 钻石页面的协议
 */

interface DiamondContract {
    interface DiamondView extends IBaseView {
        void showDiamondNum(long number);

        void showWithdrawConfig(WithdrawConfig config);

        void showMessage(String message);
    }

    abstract class AbstractDiamondPresenter extends BasePresenter<DiamondView> {
        abstract void loadBalance();

        abstract void exchangeDiamond(int rate);
    }

}
