/*
 * Declares the contract between the rank screen and its presenter: the view shows lists, toasts
 * and the end of a refresh, and the presenter loads rankings.
 */
package com.bellenor.clover.game.rank;

import android.support.annotation.NonNull;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.type.GameUserInfo;

import java.util.ArrayList;

interface GameRankContract {

    interface RankView extends IBaseView {

        void showRankList(ArrayList<GameUserInfo> list);

        void showToast(@NonNull String msg);

        void stopRefreshing();
    }

    abstract class RankPresenter extends BasePresenter<RankView> {
        /**
         * isRefresh true tells the presenter to stop the refresh animation when it answers.
         */
        abstract void loadRank(@NonNull String gameId, boolean isRefresh);
    }
}
