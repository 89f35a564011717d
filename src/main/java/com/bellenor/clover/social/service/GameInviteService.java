/*
 * Implements the play-again steps over IM. requestRoomIdAndFinish asks the server to create a room
 * for both players, then tells the peer the room id and opens the game. goToGameAndFinish enters a
 * room the peer created, and sendLeave tells the peer we quit. The notifications to the peer go
 * out as P2P custom notifications built by send. Both entry paths need CacheInfo's current game
 * and finish the calling activity once the game opens.
 */
package com.bellenor.clover.social.service;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.social.IIMGameService;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.custom.common.NoPushConfig;
import com.netease.nim.uikit.custom.notification.SocialNotification;
import com.netease.nim.uikit.custom.notification.gameagain.GameAgainQuitNotification;
import com.netease.nim.uikit.custom.notification.gameagain.GameAgainReplyNotification;
import com.netease.nim.uikit.request.IMCreateGameRequest;
import com.netease.nim.uikit.response.IMCreateGameResponse;
import com.netease.nim.uikit.type.GameUser;
import com.netease.nim.uikit.utils.UIKitTools;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * 再来一局：建房并告诉对方房间、进入对方的房间、告诉对方我已离开。参数按调用方传入的顺序
 */
public class GameInviteService implements IIMGameService {

    /**
     * Called as (context, gameId, gameUrl, our account, the inviting peer): makes the room, tells
     * the peer its id and opens the game.
     */
    @Override
    public boolean requestRoomIdAndFinish(final Context context, @Nullable final String gameId, @Nullable String gameUrl,
                                          @Nullable final String ownId, @Nullable final String peerId) {
        // Read once, before the request, so the callback opens the game that was current at call
        // time.
        final GameInfo game = CacheInfo.getInstance().getCurrentGame();
        // False means nothing was sent. True only means the create request went out; the room may
        // still fail to appear.
        if (gameId == null || peerId == null || game == null) {
            return false;
        }
        List<GameUser> users = new ArrayList<>();
        // The own user is always type 0, and the peer is type 1 when UIKitTools treats it as a
        // robot.
        users.add(user(ownId, 0));
        users.add(user(peerId, UIKitTools.isPeerRobot(peerId) ? 1 : 0));
        IMCreateGameRequest request = new IMCreateGameRequest();
        request.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                // A failed or unexpected answer does nothing: the peer gets no reply and the
                // activity stays open.
                if (response instanceof IMCreateGameResponse && response.isSuccessful()) {
                    String roomId = ((IMCreateGameResponse) response).getRoomId();
                    GameAgainReplyNotification reply = new GameAgainReplyNotification();
                    reply.setGameId(gameId);
                    reply.setRoomId(roomId);
                    // The reply names NimUIKit's current account, not the ownId argument.
                    reply.setUserId(NimUIKit.getAccount());
                    send(peerId, reply);
                    // The peer is told the room id before this side launches the game.
                    UIKitTools.goToMatchGame(context, roomId, peerId, game);
                    // Only an Activity context is finished; any other context just starts the
                    // game.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
        request.createGame(gameId, users, "1");
        return true;
    }

    /** Called as (context, the peer's room, the peer): enters that room with the current game. */
    @Override
    public boolean goToGameAndFinish(Context context, @Nullable String roomId, @Nullable String peerId) {
        GameInfo game = CacheInfo.getInstance().getCurrentGame();
        // Without a room, a peer or a current game, nothing opens and the caller stays on screen.
        if (roomId == null || peerId == null || game == null) {
            return false;
        }
        UIKitTools.goToMatchGame(context, roomId, peerId, game);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        return true;
    }

    /** Called with the peer's account. */
    @Override
    public void sendLeave(@Nullable String peerId) {
        // A null peer sends nothing.
        if (peerId != null) {
            send(peerId, new GameAgainQuitNotification());
        }
    }

    private static GameUser user(String account, int type) {
        GameUser user = new GameUser();
        user.setAccountId(account);
        user.setUserType(type);
        return user;
    }

    /**
     * Shared by the reply and quit paths. It wraps any SocialNotification as a P2P custom
     * notification to the peer.
     */
    private static void send(String peerId, SocialNotification content) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(peerId);
        notification.setSessionType(SessionTypeEnum.P2P);
        // packData turns the notification into the content string that the peer's side unpacks.
        notification.setContent(content.packData());
        // The config attached to these notifications is NoPushConfig.
        notification.setConfig(new NoPushConfig());
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }
}
