/*
 * Defines the contract for the mine screen: the view shows profile data and messages, and the
 * presenter loads data when asked.
 */
package com.bellenor.clover.individual.mine;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.service.individual.PersonalInfo;

interface MineContract {

    interface MineView extends IBaseView {
        void showPersonalInfo(PersonalInfo info);
        void showToast(String msg);
    }

    abstract class MinePresenter extends BasePresenter<MineView> {
        abstract void loadData();
    }
}
