/*
 * Pairs the game-center presenter, which loads the game list and is told whether a pull-to-refresh
 * started the load, with the view methods it calls to show games, toasts and the loading or
 * refresh indicators.
 */
package com.bellenor.clover.game.center;

import android.support.annotation.NonNull;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.service.game.GameInfo;

import java.util.ArrayList;

interface GameCenterContract {

    abstract class GameCenterPresenter extends BasePresenter<GameCenterView> {

        abstract void loadGames(boolean fromPullRefresh);

    }

    interface GameCenterView extends IBaseView {

        void showGames(ArrayList<GameInfo> games);

        void stopRefresh();

        void showToast(@NonNull String toastStr);

        void showLoading();

        void hideLoading();
    }

}
