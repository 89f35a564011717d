/*
 * Loads the score data for one game and pushes each part of the result to the game detail view.
 * loadGameDetail runs a ScoreInfoUseCase with the game id and unpacks the ScoreInfoValue on
 * success. Every view call is guarded by a getView() check, so results that arrive after the view
 * is gone are dropped.
 */
package com.bellenor.clover.game.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.game.detail.score.ScoreInfoUseCase;
import com.bellenor.clover.util.LevelHelper;

class GameDetailPresenter extends GameDetailContract.Presenter {

  private ScoreInfoUseCase listUseCase = new ScoreInfoUseCase();

  @Override
  void loadGameDetail(@NonNull String gameId) {
    // With no attached view the use case is not run at all.
    if (getView() != null) {
      listUseCase.execute(new ScoreInfoUseCase.ScoreInfoRequest(gameId), new UseCase.UseCaseCallback() {
        @Override
        public void onSuccess(@Nullable Object response) {
          // The unchecked cast assumes the use case reports a ScoreInfoValue; a null response is
          // passed on and ignored below.
          onScoreLoaded((ScoreInfoUseCase.ScoreInfoValue) response);
        }

        public void onScoreLoaded(@Nullable ScoreInfoUseCase.ScoreInfoValue scoreInfoValue) {
          if (getView() != null && scoreInfoValue != null) {

            if (scoreInfoValue.getScoreInfo().getGameInfo() != null) {
              getView().showGameInfo(scoreInfoValue.getScoreInfo().getGameInfo());
            }

            if (Tools.notEmpty(scoreInfoValue.getScoreInfo().getHeadImageUrl())) {
              getView().showHeadImage(scoreInfoValue.getScoreInfo().getHeadImageUrl());
            }

            // Score, win rate, rank and level icon all depend on the nested score record, so all
            // of them are skipped when it is missing.
            if (scoreInfoValue.getScoreInfo().getScoreInfo() != null) {
              getView().showScore(scoreInfoValue.getScoreInfo().getScoreInfo().getScore());

              // Skipping zero matches keeps the view from getting a NaN or infinite rate from the
              // division below.
              if (scoreInfoValue.getScoreInfo().getScoreInfo().getMatchNumber() != 0) {

                // Multiplying by 1.0 makes the division floating point: 3 wins in 4 matches gives
                // 0.75, which becomes 75.0 before it is shown.
                double probability = 1.0 * scoreInfoValue.getScoreInfo().getScoreInfo().getWinnerNumber()
                    / scoreInfoValue.getScoreInfo().getScoreInfo().getMatchNumber();

                probability *= 100.0;

                getView().showWinningProbability(probability);
              }

              int personalRank = scoreInfoValue.getScoreInfo().getScoreInfo().getRank();
              getView().showPersonalRank(personalRank);

              // The level icon is derived from the score alone, through LevelHelper.
              int levelIconId = LevelHelper.getLevelIcon(scoreInfoValue.getScoreInfo().getScoreInfo().getScore());
              getView().showLevelIcon(levelIconId);
            }
          }
        }

        @Override
        public void onError(int error, @Nullable String errorMsg) {
          // Errors with no message text are not shown to the user.
          if (getView() != null && Tools.notEmpty(errorMsg)) {
            getView().showError(errorMsg);
          }
        }
      });
    }
  }
}
