/*
 * Runs the game screens with a saved session for 10001. The game tab is expected to list three
 * games, with a row opening its detail and score. The ranking is expected to show the top player
 * first, and a diamond game costing more than the user's gold to open the recharge panel.
 * Matchmaking is expected to open the game page in a room with opponent 20001. Each test starts
 * from the launcher before opening its screen.
 */
package com.bellenor.clover.game;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellenor.clover.R;
import com.bellenor.clover.game.detail.GameDetailActivity;
import com.bellenor.clover.game.diamond.league.DiamondLeagueActivity;
import com.bellenor.clover.game.rank.GameRankActivity;
import com.bellenor.clover.match.MatchActivity;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.testing.AppDriver;
import com.bellenor.clover.webview.context.WebViewActivity;
import com.zenlenix.utils.PreferenceAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class GameTest {

    /**
     * Finds a cached game by id, or throws an AssertionError naming the id; callers wait until the
     * cached list is non-null first.
     */
    private static GameInfo game(String gameId) {
        for (GameInfo info : CacheInfo.getInstance().getGameInfoList()) {
            if (info.getGameId().equals(gameId)) {
                return info;
            }
        }
        throw new AssertionError(gameId);
    }

    @Test
    public void theGameCentreListsTheServedGamesAndARowOpensItsDetailWithTheScore() throws Exception {
        Activity main = AppDriver.startFromLauncher();
        main.findViewById(R.id.tab_game).performClick();
        // Lets the tab switch settle before the fragment is looked up by its route tag.
        AppDriver.idle(100);
        final RecyclerView list = (RecyclerView) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("clover://clover_game").getView().findViewById(R.id.game_list);
        AppDriver.until(() -> list.getAdapter().getItemCount() == 3);
        // Lays the list out so that a view holder exists for position 1.
        AppDriver.layOut(list);
        // Position 1 is the second served game; its detail is expected to show score 1800 once
        // that loads.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.game_panel).performClick();
        Activity detail = AppDriver.launch(AppDriver.awaitStarted(GameDetailActivity.class));
        final TextView score = (TextView) detail.findViewById(R.id.score);
        AppDriver.until(() -> score.getText().toString().equals("1800"));
        assertEquals("五子棋", ((TextView) detail.findViewById(R.id.game_name)).getText().toString());
    }

    @Test
    public void theRankingPutsTheTopScoreFirst() throws Exception {
        AppDriver.startFromLauncher();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameRankActivity.class).putExtra("gameId", "g1");
        Activity rank = AppDriver.launch(intent);
        final RecyclerView list = (RecyclerView) rank.findViewById(R.id.rank_recycleview);
        AppDriver.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AppDriver.layOut(list);
        assertEquals("小红", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.first_nickname)).getText().toString());
    }

    @Test
    public void aDiamondGameDearerThanTheGoldOpensTheRechargePanel() throws Exception {
        AppDriver.startFromLauncher();
        // The key is the account id followed by lastDiamondGameId, so the league screen starts on
        // game d2 for 10001.
        PreferenceAgent.getInstance().put("10001lastDiamondGameId", "d2");
        Activity league = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), DiamondLeagueActivity.class));
        final View begin = league.findViewById(R.id.begin_match_ll);
        final View panel = league.findViewById(R.id.dialog_root);
        // Waiting for the cost of 1000 ensures the click comes after the game data has loaded; at
        // that cost the click is expected to show the recharge panel.
        AppDriver.until(() -> ((TextView) league.findViewById(R.id.tv_cost_coin)).getText().toString().equals("1000"));
        begin.performClick();
        AppDriver.until(() -> panel.getVisibility() == View.VISIBLE);
    }

    @Test
    public void matchmakingFindsAnOpponentAndOpensTheGameInTheirRoom() throws Exception {
        AppDriver.startFromLauncher();
        AppDriver.until(() -> CacheInfo.getInstance().getGameInfoList() != null);
        GameInfo g1 = game("g1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class)
                .putExtra("extra_from", 1).putExtra("gameId", "g1").putExtra("gameUrl", g1.getGameUrl())
                .putExtra("gameInfo", g1);
        AppDriver.launch(intent);
        // Gives matchmaking 3.5 seconds; the opened page's url is expected to hold a generated
        // room id and the opponent 20001.
        AppDriver.idle(3500);
        Intent page = AppDriver.awaitStarted(WebViewActivity.class);
        assertTrue(page.getStringExtra("url").contains("roomId=room-"));
        assertTrue(page.getStringExtra("url").contains("20001"));
    }
}
