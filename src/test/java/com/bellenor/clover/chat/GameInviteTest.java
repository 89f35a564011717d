/*
 * Checks a game invite in both directions in a chat between 10001 and 10002. First 10001 picks a
 * game from the chat's action dialog and waits until the peer has a GameInviteAttachment. The peer
 * then answers with a GameAcceptAttachment carrying its own room, and WebViewActivity is expected
 * to open with that room id. Next the peer sends an invite; tapping its bubble is expected to open
 * a room with a generated id and to send an accept back. The peer's side of the conversation is
 * read through NIMClient.runAs.
 */
package com.bellenor.clover.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.testing.AppDriver;
import com.bellenor.clover.webview.context.WebViewActivity;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.custom.attachment.game.GameAcceptAttachment;
import com.netease.nim.uikit.custom.attachment.game.GameInviteAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class GameInviteTest {

    /**
     * Opens the chat through its route and launches the started intent, so the returned activity
     * is live and its views can be clicked.
     */
    private static Activity openChat() throws Exception {
        Bundle data = new Bundle();
        data.putString("accountId", "10002");
        Router.getInstance().openUri(RuntimeEnvironment.getApplication(), "clover://social_chat", data);
        return AppDriver.launch(AppDriver.awaitStarted(P2PMessageActivity.class));
    }

    /**
     * Walks 10002's messages with 10001 in order and keeps the simple class name of the last one
     * that has an attachment, or null if none does; the waits compare this name to tell which kind
     * arrived last.
     */
    private static String peerLastAttachment() {
        final String[] found = new String[1];
        NIMClient.runAs("10002", () -> {
            for (IMMessage message : NIMClient.getService(MsgService.class).queryMessageList("10001")) {
                if (message.getAttachment() != null) {
                    found[0] = message.getAttachment().getClass().getSimpleName();
                }
            }
        });
        return found[0];
    }

    @Test
    public void anAcceptedInvitePutsBothPlayersInTheSameRoom() throws Exception {
        AppDriver.startFromLauncher();
        // The game list fills in after start, and entry 0 is read below, so the test waits until
        // it exists.
        AppDriver.until(() -> CacheInfo.getInstance().getGameInfoList() != null);
        Activity chat = openChat();

        // We invite from the chat's game action; the peer accepts with the room it made.
        chat.findViewById(R.id.nim_message_action).performClick();
        ListView games = (ListView) ShadowDialog.getLatestDialog().findViewById(com.zenlenix.R.id.item_list);
        // The dialog's list is not laid out by itself, so its items are populated before child 0
        // is clicked.
        shadowOf(games).populateItems();
        games.performItemClick(games.getChildAt(0), 0, 0);
        AppDriver.until(() -> "GameInviteAttachment".equals(peerLastAttachment()));
        final GameInfo game = CacheInfo.getInstance().getGameInfoList().get(0);
        NIMClient.runAs("10002", () -> {
            GameAcceptAttachment accept = new GameAcceptAttachment();
            accept.setGameId(game.getGameId());
            accept.setGameUrl(game.getGameUrl());
            // The peer's own room; the url extra of the next WebViewActivity is expected to
            // contain roomId=room-peer.
            accept.setRoomId("room-peer");
            NIMClient.getService(MsgService.class).sendMessage(
                    MessageBuilder.createCustomMessage("10001", SessionTypeEnum.P2P, accept), false);
        });
        Intent page = AppDriver.awaitStarted(WebViewActivity.class);
        assertTrue(page.getStringExtra("url").contains("roomId=room-peer"));

        // The peer invites; tapping the invite makes the room and answers with it.
        NIMClient.runAs("10002", () -> {
            GameInviteAttachment invite = new GameInviteAttachment();
            invite.setGameId(game.getGameId());
            invite.setGameUrl(game.getGameUrl());
            invite.setName(game.getGameName());
            invite.setState(GameInviteAttachment.START);
            invite.setSendTime(System.currentTimeMillis());
            NIMClient.getService(MsgService.class).sendMessage(
                    MessageBuilder.createCustomMessage("10001", SessionTypeEnum.P2P, invite), false);
        });
        final ListView list = (ListView) chat.findViewById(R.id.nim_message_list);
        // Count 2: the invite sent above and this incoming one, which sits at index 1.
        AppDriver.until(() -> list.getAdapter().getCount() == 2);
        // Populated so that getChildAt(1) exists to find the bubble in.
        shadowOf(list).populateItems();
        View bubble = list.getChildAt(1).findViewById(R.id.gamemsg_container);
        bubble.performClick();
        Intent room = AppDriver.awaitStarted(WebViewActivity.class);
        // Only the room- prefix is checked, because the room id is made when the bubble is tapped.
        assertTrue(room.getStringExtra("url").contains("roomId=room-"));
        AppDriver.until(() -> "GameAcceptAttachment".equals(peerLastAttachment()));
    }
}
