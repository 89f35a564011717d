package com.bellenor.clover.match;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.service.individual.PersonalInfo;
import com.bellenor.clover.type.GameUserInfo;

import java.util.ArrayList;

/**
 * Contract between the match screen and its presenter; presenter results are delivered through
 * View callbacks.
 */
interface MatchContract {

    /* --- View --- */

    interface View extends IBaseView {
        /**
         * roomId is null for chat matches and set for game room results.
         */
        void onOpponentsLoaded(ArrayList<GameUserInfo> uid, String roomId);

        void onPersonalInfoLoaded(PersonalInfo personalInfo);

        void showToast(String msg);
    }

    /* --- Presenter --- */

    abstract class Presenter extends BasePresenter<View> {
        public abstract void startMatch();

        /**
         * Enters the game's match; the result is ignored.
         */
        public abstract void enterMatch(String gameId);

        public abstract void reportMatch(String matchType, String matchCondition);

        /**
         * Sends the cancel-match request for the given game.
         */
        public abstract void cancelMatch(String gameId);

        public abstract void fetchOpponents(String gameId);

        public abstract void fetchPersonalInfo(String accountId);
    }

}
