package com.bellenor.clover.match;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.service.individual.PersonalInfo;
import com.bellenor.clover.type.GameUserInfo;

import java.util.ArrayList;

/**
 * Contract between the match screen and its presenter; presenter results are delivered through
 * View2 callbacks.
 */
interface MatchContract {

    /* --- View --- */

    interface View2 extends IBaseView {
        /**
         * roomId is null for chat matches and set for game room results.
         */
        void onOpponentsLoaded(ArrayList<GameUserInfo> uid, String roomId);

        void onPersonalInfoLoaded(PersonalInfo personalInfo);

        void showToast(String msg);
    }

    /* --- Presenter --- */

    abstract class Presenter extends BasePresenter<View2> {
        public abstract void startMatch();

        /**
         * Despite its name, this runs the leave-match request and ignores its result.
         */
        public abstract void fetchMatchStatus(String gameId);

        public abstract void reportMatch(String matchType, String matchCondition);

        /**
         * Despite its name, this sends the cancel-match request for the given game.
         */
        public abstract void openChat(String gameId);

        public abstract void fetchOpponents(String gameId);

        public abstract void fetchPersonalInfo(String accountId);
    }

}
