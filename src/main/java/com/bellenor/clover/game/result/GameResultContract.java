package com.bellenor.clover.game.result;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.IBaseView;
import com.bellenor.clover.service.game.GameInfo;

public interface GameResultContract {
	/**
	 * Setters are invoked by the presenter only once a view is attached and the value is
	 * non-empty.
	 */
	interface View extends IBaseView {
		void setGameName(@NonNull String name);

		void setHeadImage(@NonNull String url);

		void setLevelIcon(int levelIconUrl);

		void setTotalScore(int score);

		void setBackground(@NonNull String url);

		void showToast(@NonNull String message);
	}

	/**
	 * Presenter contract; loadGame fetches score info asynchronously and getGameInfo returns the
	 * last game info or null until it arrives.
	 */
	abstract class Presenter extends BasePresenter<View> {
		abstract void loadGame(@NonNull String gameId);

		@Nullable
		abstract GameInfo getGameInfo();
	}
}
