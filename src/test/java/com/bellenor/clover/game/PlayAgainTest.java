/*
 * Drives the game result screen's play-again button through its states by sending custom
 * notifications to the signed-in account 10001 as if they came from account 10002. Each test first
 * calls resultAgainst10002. That method waits for the game list loaded by the launcher start,
 * makes the first game current and opens the result screen for round g1 against 10002. peerSends
 * then delivers invites, quits and replies over the IM. The tests wait on the button's text, its
 * enabled state or the next activity asked for.
 */
package com.bellenor.clover.game;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.bellenor.clover.R;
import com.bellenor.clover.game.result.GameResultActivity;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.testing.AppDriver;
import com.bellenor.clover.webview.context.WebViewActivity;
import com.netease.nim.uikit.custom.common.NoPushConfig;
import com.netease.nim.uikit.custom.notification.SocialNotification;
import com.netease.nim.uikit.custom.notification.gameagain.GameAgainNotification;
import com.netease.nim.uikit.custom.notification.gameagain.GameAgainQuitNotification;
import com.netease.nim.uikit.custom.notification.gameagain.GameAgainReplyNotification;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The result screen's play-again states, driven by what the peer (10002) sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class PlayAgainTest {

    /**
     * Runs as account 10002, so the notification reaches 10001 as a peer-to-peer message from
     * 10002; the content is packed into the notification's data and sent without push.
     */
    private static void peerSends(SocialNotification content) {
        NIMClient.runAs("10002", () -> {
            CustomNotification notification = new CustomNotification();
            notification.setSessionId("10001");
            notification.setSessionType(SessionTypeEnum.P2P);
            notification.setContent(content.packData());
            notification.setConfig(new NoPushConfig());
            NIMClient.getService(MsgService.class).sendCustomNotification(notification);
        });
    }

    /** Starts as 10001 and shows the result of a g1 round against 10002. */
    private static Activity resultAgainst10002() throws Exception {
        AppDriver.startFromLauncher();
        // The game list is filled only after the launcher start has loaded it; reading element 0
        // before then would fail, so the test waits until the list is non-null.
        AppDriver.until(() -> CacheInfo.getInstance().getGameInfoList() != null);
        CacheInfo.getInstance().setCurrentGame(CacheInfo.getInstance().getGameInfoList().get(0));
        // The extras describe a finished round of game g1, type 1, against 10002, in which the
        // peer did not leave.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameResultActivity.class)
                .putExtra("gameId", "g1").putExtra("gameResult", 1).putExtra("gameType", 1)
                .putExtra("userId", "10002").putExtra("isLeave", false);
        return AppDriver.launch(intent);
    }

    @Test
    public void thePeersInviteOffersToAcceptAndThePeerLeavingGreysTheButton() throws Exception {
        Activity result = resultAgainst10002();
        final Button again = (Button) result.findViewById(R.id.game_again);

        GameAgainNotification invite = new GameAgainNotification();
        invite.setGameId("g1");
        invite.setGameType(1);
        invite.setUserId("10002");
        // The invite names the same game, type and peer as the open result screen, so the screen
        // offers to accept it.
        peerSends(invite);
        AppDriver.until(() -> again.getText().toString().equals(result.getString(R.string.accept_game_challenge)));

        // A quit from the peer must disable the button outright, not just change its text.
        peerSends(new GameAgainQuitNotification());
        AppDriver.until(() -> !again.isEnabled());
        assertFalse(again.isEnabled());
    }

    @Test
    public void askingToPlayAgainEntersTheRoomThePeerMade() throws Exception {
        Activity result = resultAgainst10002();
        final Button again = (Button) result.findViewById(R.id.game_again);
        // Tapping first puts this side into the waiting state, shown by the waiting text, before
        // any reply arrives.
        again.performClick();
        AppDriver.until(() -> again.getText().toString().equals(result.getString(R.string.wait_game_challenge)));

        GameAgainReplyNotification reply = new GameAgainReplyNotification();
        reply.setGameId("g1");
        reply.setRoomId("room-again");
        reply.setUserId("10002");
        // With no current game the reply must be ignored: after 100 ms of idling the button still
        // shows the waiting text. Only once the current game is restored does the same reply open
        // the web page, whose url carries the room id from the reply.
        CacheInfo.getInstance().setCurrentGame(null);
        peerSends(reply);
        AppDriver.idle(100);
        assertEquals(result.getString(R.string.wait_game_challenge), again.getText().toString());
        CacheInfo.getInstance().setCurrentGame(CacheInfo.getInstance().getGameInfoList().get(0));
        peerSends(reply);
        Intent page = AppDriver.awaitStarted(WebViewActivity.class);
        assertTrue(page.getStringExtra("url").contains("roomId=room-again"));

        // A result screen opened with no extras at all must survive a tap on the button; the test
        // fails only if the click throws.
        Activity empty = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), GameResultActivity.class));
        empty.findViewById(R.id.game_again).performClick();
    }
}
