/*
 * Drives the diamond-league screen through two use cases. loadGames fetches the game list and
 * pushes the first game's cost plus the list to the view, and startGame sends a sign-up check for
 * one game and cost. The check result updates the balance first, then either lets the view choose
 * between match and recharge or, when the game is no longer offered, shows a toast and the
 * server's new list. Every callback checks getView() again, since the view may have detached
 * before the answer arrives.
 */
package com.bellenor.clover.game.diamond.league;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.game.center.gamelist.GameListUseCase;
import com.bellenor.clover.game.diamond.league.usecase.CheckGameUseCase;

public class DiamondLeaguePresenterImpl extends DiamondLeagueContract.DiamondLeaguePresenter {

    private GameListUseCase gameCenterUseCase;
    private CheckGameUseCase diamondLeagueUseCase;

    public DiamondLeaguePresenterImpl() {
        gameCenterUseCase = new GameListUseCase();
        diamondLeagueUseCase = new CheckGameUseCase();
    }

    @Override
    void loadGames() {
        if (getView() == null) {
            return;
        }
        gameCenterUseCase.execute(new GameListUseCase.GameListRequestValue(2), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(@Nullable Object response) {
                handleGameList((GameListUseCase.GameListResponseValue) response);
            }

            @Override
            public void onError(int code, @Nullable String msg) { // 获取游戏列表失败
                if (getView() != null && Tools.notEmpty(msg)) {
                    getView().showToast(msg);
                }
            }

            /**
             * 处理服务器返回的游戏列表数据
             */
            public void handleGameList(@Nullable GameListUseCase.GameListResponseValue response) {
                if (getView() == null || response == null || response.getGames() == null) {
                    return;
                } else {
                    if (response.getGames().size() > 0) {
                        // The first game's cost is shown before the list; the view's showGameList
                        // then overwrites it with the cost of the restored last game.
                        getView().showCost(response.getGames().get(0).getCost(),response.getGames().get(0).getGains());
                    }
                    getView().showGameList(response.getGames());
                }
            }
        });
    }

    @Override
    public void startGame(@NonNull String gameId, long cost, final boolean refreshList) {
        if (getView() == null) {
            return;
        }
        // 发送报名请求
        diamondLeagueUseCase.execute(new CheckGameUseCase.CheckGameRequest(gameId, cost), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(@Nullable Object response) {
                handleCheckResult((CheckGameUseCase.CheckGameResult) response);
            }

            @Override
            public void onError(int code, @Nullable String msg) {    // 游戏报名失败
                if (getView() != null) {
                    if (Tools.notEmpty(msg)) {
                        getView().showToast(msg);
                    }
                    getView().enableBeginButton();
                }
            }

            /**
             * 处理报名后的返回结果，如，余额，游戏列表等
             */
            public void handleCheckResult(@Nullable CheckGameUseCase.CheckGameResult response) {
                if (getView() != null) {
                    // The begin button is re-enabled on every answer while the view is attached,
                    // matching the disable done on tap.
                    getView().enableBeginButton();
                    if (response != null && response.getGameInfo() != null) {
                        // The balance is pushed before onSignUpPassed, so the view compares the
                        // cost against the fresh gold value.
                        getView().showGoldAndDiamond(response.getGameInfo().getCashDetail().getGold(), response.getGameInfo().getCashDetail().getDiamond());
                        // 报名通过，根据金币余额开始比赛或提示充值
                        if (response.isExists()) {
                            getView().onSignUpPassed();
                        } else { // 否则提示并刷新游戏列表
                            getView().showToast(Tools.getString(R.string.diamond_game_outdated));
                            // The activity always passes false, so an outdated game reloads the
                            // list there; true would keep the current list and only refresh the
                            // cost.
                            if (!refreshList) {
                                getView().showGameList(response.getGameInfo().getNewGameList());
                            }
                            // With an empty new list no cost is shown, and the view's showGameList
                            // also ignores it, which leaves the old cost on screen.
                            if (response.getGameInfo().getNewGameList().size() > 0) {
                                getView().showCost(response.getGameInfo().getNewGameList().get(0).getCost(), response.getGameInfo().getNewGameList().get(0).getGains());
                            }
                        }
                    }
                }
            }
        });
    }
}
