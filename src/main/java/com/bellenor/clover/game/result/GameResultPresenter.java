/*
 * Loads score details for one game through ScoreInfoUseCase and pushes whichever parts are present
 * onto the view. It also keeps the game info so the activity can build a rematch URL from it,
 * which means getGameInfo returns null until a successful response that carries game info. An
 * error with a non-empty message becomes a toast.
 */
package com.bellenor.clover.game.result;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.game.detail.score.ScoreInfoUseCase;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.util.LevelHelper;

class GameResultPresenter extends GameResultContract.Presenter {
	private ScoreInfoUseCase gameDetailUseCase = new ScoreInfoUseCase();
	private GameInfo gameInfo;

	@Override
	void loadGame(@NonNull String gameId) {
		// With no view attached, no request is made.
		if (getView() == null) {
			return;
		}

		gameDetailUseCase.execute(new ScoreInfoUseCase.ScoreInfoRequest(gameId), new UseCase.UseCaseCallback() {
			@Override
			public void onSuccess(@Nullable Object data) {
				// The data is cast to ScoreInfoValue, and null data returns early below.
				showGameDetail((ScoreInfoUseCase.ScoreInfoValue) data);
			}

			public void showGameDetail(@Nullable ScoreInfoUseCase.ScoreInfoValue data) {
				// The view is checked again because it may have been detached while the request
				// ran.
				if (getView() == null || data == null) {
					return;
				}
				if (data.getScoreInfo().getGameInfo() != null) {
					// The game info is stored before the view updates, so getGameInfo works even
					// when the name or background URL is empty.
					setGameInfo(data.getScoreInfo().getGameInfo());
					if (Tools.notEmpty(data.getScoreInfo().getGameInfo().getGameName())) {
						getView().setGameName(data.getScoreInfo().getGameInfo().getGameName());
					}

					if (Tools.notEmpty(data.getScoreInfo().getGameInfo().getBackgroundUrl())) {
						getView().setBackground(data.getScoreInfo().getGameInfo().getBackgroundUrl());
					}
				}

				if (Tools.notEmpty(data.getScoreInfo().getHeadImageUrl())) {
					getView().setHeadImage(data.getScoreInfo().getHeadImageUrl());
				}

				if (data.getScoreInfo().getScoreInfo() != null) {
					getView().setTotalScore(data.getScoreInfo().getScoreInfo().getScore());
					// The level icon comes from the same total score through LevelHelper, and a
					// result of -1 is skipped by setLevelIcon.
					getView().setLevelIcon(((LevelHelper.getLevelIcon(data.getScoreInfo().getScoreInfo().getScore()))));
				}
			}

			@Override
			public void onError(int errorCode, @Nullable String errorMessage) {
				// errorCode is ignored, and an empty message shows nothing.
				if (getView() != null && Tools.notEmpty(errorMessage)) {
					getView().showToast(errorMessage);
				}
			}
		});
	}

	@Override
	public GameInfo getGameInfo() {
		return gameInfo;
	}

	private void setGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}
}
