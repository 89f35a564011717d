/*
 * Loads the game list through one use case and reports the outcome to the attached view, choosing
 * between the loading dialog and the pull-to-refresh indicator by how the load was started.
 */
package com.bellenor.clover.game.center;

import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.game.center.gamelist.GameListUseCase;

class GameCenterPresenterImpl extends GameCenterContract.GameCenterPresenter {

    private GameListUseCase useCase = new GameListUseCase();

    @Override
    void loadGames(final boolean fromPullRefresh) {
        // With no attached view nothing is loaded; both callbacks check again, since the view may
        // detach before the result arrives.
        if (getView() == null) {
            return;
        }

        // A pull-to-refresh already shows its own indicator, so the dialog is shown only for other
        // loads.
        if (!fromPullRefresh) {
            getView().showLoading();
        }

        useCase.execute(new GameListUseCase.GameListRequestValue(1), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(
                    @Nullable Object result) {
                onGamesLoaded(
                        (GameListUseCase.GameListResponseValue) result);
            }

            @Override
            public void onError(
                    int failType,
                    @Nullable String failMsg) {
                if (getView() == null) {
                    return;
                }
                if (fromPullRefresh) {
                    getView().stopRefresh();
                } else {
                    getView().hideLoading();
                }
                // An error always ends the dialog or refresh indicator, and the message is toasted
                // only when it is non-empty.
                if (Tools.notEmpty(failMsg)) {
                    getView().showToast(failMsg);
                }
            }

            public void onGamesLoaded(@Nullable GameListUseCase.GameListResponseValue result) {
                if (getView() == null) {
                    return;
                }

                // A null result leaves the dialog or refresh indicator running and shows nothing.
                if (result != null) {
                    if (fromPullRefresh) {
                        getView().stopRefresh();
                    } else {
                        getView().hideLoading();
                    }
                    getView().showGames(result.getGames());
                }
            }

        });

    }

}
