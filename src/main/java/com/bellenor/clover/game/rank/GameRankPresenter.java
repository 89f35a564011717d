/*
 * Loads the ranking for one game through RankListUseCase and forwards the outcome to the attached
 * RankView. Each callback reads getView() again and returns early when it is null, so a result
 * that arrives after the view is gone is dropped.
 */
package com.bellenor.clover.game.rank;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.game.rank.usecase.RankListUseCase;

class GameRankPresenter extends GameRankContract.RankPresenter {

    private RankListUseCase rankListUseCase = new RankListUseCase();

    @Override
    void loadRank(@NonNull String gameId, final boolean isRefresh) {
        final GameRankContract.RankView view = getView();
        // Without an attached view, no request is sent.
        if (view == null) return;
        RankListUseCase.RankListRequest requestValue = new RankListUseCase.RankListRequest(gameId);
        rankListUseCase.execute(requestValue, new UseCase.UseCaseCallback<RankListUseCase.RankListResponse>() {
            @Override
            public void onSuccess(@Nullable RankListUseCase.RankListResponse response) {
                onRankLoaded(response);
            }

            public void onRankLoaded(@Nullable RankListUseCase.RankListResponse response) {
                if (getView() == null || response == null) return;
                // Only refresh-triggered loads stop the pull-to-refresh animation; the first load
                // from onCreate passes false.
                if (isRefresh) {
                    getView().stopRefreshing();
                }
                // The list may be null or empty; showRankList ignores either case.
                getView().showRankList(response.getGameUsers());
            }

            @Override
            public void onError(int error, @Nullable String errMsg) {
                if (getView() == null) return;
                if (isRefresh) {
                    getView().stopRefreshing();
                }
                // An error with an empty message only stops the refresh, with no toast.
                if (Tools.notEmpty(errMsg)) {
                    getView().showToast(errMsg);
                }
            }
        });
    }
}
