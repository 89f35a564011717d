/*
 * Declares the home screen's view and presenter contract. The presenter starts the loads of
 * recommended users, personal info and the login award, and hands each result back through the
 * matching view method.
 */
package com.bellenor.clover.homepage;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.service.individual.PersonalInfo;
import com.bellenor.clover.type.GameUserInfo;
import com.bellenor.clover.type.LoginAwardInfo;

import java.util.ArrayList;

interface HomePageContract {

    interface HomePageView extends IBaseView {
        void showUsers(ArrayList<GameUserInfo> users);
        void showPersonalInfo(PersonalInfo personalInfo);
        void showToast(String tip);
        void showLoginAward(LoginAwardInfo awardInfo);
    }

    abstract class HomePagePresenter extends BasePresenter<HomePageView> {
        /**
         * count is the number of users to request; every call in the fragment passes 20.
         */
        abstract void loadRecommendUsers(int count);
        abstract void requestMatch(String accountId);
        abstract void checkLoginAward();
    }
}
