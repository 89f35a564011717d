/*
 * Declares the contract for the record list: the presenter loads records by an int type, and the
 * view shows either a toast or the resulting list of cash changes.
 */
package com.bellenor.clover.pay.record;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.pay.type.CashChangeDetail;

import java.util.ArrayList;

interface RecordContract {
    abstract class RecordPresenterBase extends BasePresenter<RecordView> {
        abstract void loadRecords(int type);
    }

    interface RecordView extends IBaseView {
        void showToast(String tip);

        void showDetails(ArrayList<CashChangeDetail> details);
    }
}
