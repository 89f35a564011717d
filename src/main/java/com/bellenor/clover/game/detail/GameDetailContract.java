/*
 * Contract between the game detail screen and its presenter: the view exposes one show method per
 * piece of detail data plus an error display, and the presenter exposes one entry point that loads
 * detail by game id.
 */
package com.bellenor.clover.game.detail;

import android.support.annotation.NonNull;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.service.game.GameInfo;

public interface GameDetailContract {

  interface View extends IBaseView {

    void showWinningProbability(double probability);

    void showLevelIcon(int levelIconId);

    void showGameInfo(@NonNull GameInfo gameInfo);

    void showHeadImage(@NonNull String headImageUrl);

    void showScore(int score);

    void showError(@NonNull String error);

    void showPersonalRank(int rank);

  }

  abstract class Presenter extends BasePresenter<View> {
    /**
     * Package-private, so only classes in this package can start a load.
     */
    abstract void loadGameDetail(@NonNull String gameId);
  }
}
