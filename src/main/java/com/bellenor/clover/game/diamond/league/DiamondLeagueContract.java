package com.bellenor.clover.game.diamond.league;

import android.support.annotation.NonNull;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.service.game.GameInfo;

import java.util.ArrayList;

public interface DiamondLeagueContract {

    interface DiamondLeagueView extends IBaseView {

        /**
         * show the game list which support;
         *
         * @param list the game list;
         */
        void showGameList(ArrayList<GameInfo> list);

        /**
         * show the cost to enter the diamond league;
         *
         * @param cost the cash cost;
         */
        void showCost(long cost, long gains);


        /**
         * Called after a successful sign-up. The view compares the cost with its gold itself and
         * either asks for a recharge or starts the match.
         */
        void onSignUpPassed();

        void showToast(@NonNull String tip);

        void showGoldAndDiamond(long gold, long diamond);

        void enableBeginButton();
    }

    abstract class DiamondLeaguePresenter extends BasePresenter<DiamondLeagueView> {

        abstract void loadGames();

        /**
         * When refreshList is true, an outdated-game response does not replace the displayed list.
         */
        public abstract void startGame(@NonNull String gameId, long cost, boolean refreshList);
    }

}
