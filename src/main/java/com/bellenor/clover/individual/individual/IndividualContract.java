/*
 * Defines the MVP contract for the profile screen. The presenter loads the user's own or another
 * account's profile and that account's games, and the view receives them through showPersonalInfo,
 * showGames and showToast.
 */
package com.bellenor.clover.individual.individual;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.individual.PersonalInfo;

import java.util.ArrayList;

interface IndividualContract {
    interface IndividualView extends IBaseView {
        void showPersonalInfo(PersonalInfo info);

        void showToast(String toastStr);

        void showGames(ArrayList<GameInfo> games);
    }

    abstract class Presenter extends BasePresenter<IndividualView> {

        abstract void loadSelfInfo();

        abstract void loadPersonalInfo(String accountId);

        abstract void loadGameList(String accountId);
    }
}
