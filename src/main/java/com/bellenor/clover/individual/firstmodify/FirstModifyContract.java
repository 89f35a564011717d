/*
 * Declares the contract between the first-profile screen and its presenter. The View receives
 * prefilled values and feedback calls from the presenter. The Presenter's abstract methods are
 * package-private, so implementations must live in this package.
 */
package com.bellenor.clover.individual.firstmodify;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.service.individual.PersonalInfo;

public interface FirstModifyContract {
    interface View extends IBaseView {
        void setHeadImage(@NonNull String imageUrl);
        void setGender(int gender);
        void setNickName(@NonNull String nickName);
        void showToast(@NonNull String message);
        void close();
        void showLoading();
        void hideLoading();
        void showErrorDialog(String errorMsg);
    }

    /**
     * The calls expected in order are loadArguments first, which supplies the session ids, then
     * uploadHeadImage or saveInfo.
     */
    abstract class Presenter extends BasePresenter<View> {
        abstract void loadArguments(Bundle arguments);
        abstract void saveInfo(PersonalInfo personalInfo);
        abstract void uploadHeadImage(@NonNull String path);
    }
}
