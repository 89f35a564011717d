/*
 * Bridges the app to the NIM IM SDK. initUIKit restores a saved login, registers the custom
 * attachment parser, view holders and chat action, and subscribes to friend requests, friend
 * changes and incoming game-accept messages. A saved login at init and a successful login both
 * lead to onLoggedIn, which rebuilds FriendShipObserver's pending invites and sets the badge from
 * the SDK. logout clears those stores again. Friend and blacklist calls forward to FriendService
 * and report through Answer. A lifecycle tracker remembers the last resumed activity so an
 * accepted game invite can open from it.
 */
package com.bellenor.clover.social.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.social.IIMService;
import com.bellenor.clover.social.badge.BadgeManager;
import com.bellenor.clover.social.cache.ReadStateCache;
import com.bellenor.clover.social.friend.GameFriendFragment;
import com.bellenor.clover.social.system.SystemMessageActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.custom.attachment.CustomAttachParser;
import com.netease.nim.uikit.custom.attachment.conn.ConnAttachment;
import com.netease.nim.uikit.custom.attachment.conn.ConnViewHolder;
import com.netease.nim.uikit.custom.attachment.game.GameAcceptAttachment;
import com.netease.nim.uikit.custom.attachment.game.GameInviteAttachment;
import com.netease.nim.uikit.custom.attachment.game.GameInviteViewHolder;
import com.netease.nim.uikit.custom.common.NoPushConfig;
import com.netease.nim.uikit.custom.notification.gameagain.GameAgainNotification;
import com.netease.nim.uikit.custom.observer.FriendShipObserver;
import com.netease.nim.uikit.utils.UIKitTools;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.friend.model.VerifyType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.bellenor.clover.bizlib.context.ActivityLifecycle;
import com.zenlenix.utils.PreferenceAgent;
import com.zenlenix.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * IM 服务：IM 登录与登出、好友与黑名单、连接消息、再来一局邀请，以及聊天中的游戏邀请
 */
public class IMServiceImpl implements IIMService {

    /**
     * Null until initUIKit runs. Afterwards it is the application context, so the service never
     * holds an activity.
     */
    private Context context;
    /** The activity in front, which opens the game when the peer accepts our invite. */
    private WeakReference<Activity> resumed = new WeakReference<>(null);

    @Override
    public boolean isIMLogin() {
        // Only LOGINED counts; any other status, such as still connecting, gives false.
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    /**
     * Starts the IM with the saved login, so a cold start stays logged in, and joins the app's
     * custom messages and friend events to it.
     */
    @Override
    public void initUIKit(@NonNull Context context) {
        // The cast on the next line needs an Application, so the tracker is registered on the
        // application context, not the context passed in.
        this.context = context.getApplicationContext();
        ((Application) this.context).registerActivityLifecycleCallbacks(new ResumedActivityTracker());
        NimUIKit.init(context);
        // An empty string is the default, so an account or token that was never saved reads as
        // empty.
        String account = PreferenceAgent.getInstance().get("login_accountId", "");
        String token = PreferenceAgent.getInstance().get("login_sessionId", "");
        // Both values must be non-empty. Otherwise NIMClient.init gets null login info and no
        // saved login is used.
        boolean saved = Tools.notEmpty(account) && Tools.notEmpty(token);
        NIMClient.init(context, saved ? new LoginInfo(account, token) : null, null);
        // Lets incoming custom attachments arrive as the game and connection attachment types,
        // which the instanceof check in the message observer depends on.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(GameInviteAttachment.class, GameInviteViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ConnAttachment.class, ConnViewHolder.class);
        NimUIKit.setSessionAction(new GameInviteAction());
        // The true argument registers the observer; each observer here stays for the life of the
        // process.
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(new Observer<SystemMessage>() {
            @Override
            public void onEvent(SystemMessage message) {
                // Only pending verify requests pass; other system messages are ignored here.
                if (isVerifyRequest(message)) {
                    onFriendRequest(message);
                }
            }
        }, true);
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(new Observer<FriendChangedNotify>() {
            @Override
            public void onEvent(FriendChangedNotify notify) {
                List<String> added = new ArrayList<>();
                // Each added or updated friend that still has a recorded invite message gets that
                // entry updated with the flags false, true, as ackAddFriend does after answering.
                for (Friend friend : notify.getAddedOrUpdatedFriends()) {
                    added.add(friend.getAccount());
                    Long msgId = FriendShipObserver.getInstance().getMsgId(friend.getAccount());
                    if (msgId != null) {
                        FriendShipObserver.getInstance().AddFriendInviteChanged(friend.getAccount(), msgId, false, true);
                    }
                }
                // Listeners hear about accepted or deleted friends only when there are some.
                if (!added.isEmpty()) {
                    FriendShipObserver.getInstance().notifyAcceptFriend(added);
                }
                if (!notify.getDeletedFriends().isEmpty()) {
                    FriendShipObserver.getInstance().notifyDeleteFriend(notify.getDeletedFriends());
                }
            }
        }, true);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {
                // Only game-accept attachments act here; every other incoming message is ignored.
                if (message.getAttachment() instanceof GameAcceptAttachment) {
                    onGameAccepted(message.getSessionId(), (GameAcceptAttachment) message.getAttachment());
                }
            }
        }, true);
        // With no saved login, the pending invites and badge are built later by login.
        if (saved) {
            onLoggedIn(account);
        }
    }

    /**
     * A message counts only while its status is still init. Once ackAddFriend marks it passed or
     * declined, it stops matching here and in onLoggedIn.
     */
    private static boolean isVerifyRequest(SystemMessage message) {
        return message.getAttachObject() instanceof AddFriendNotify
                && ((AddFriendNotify) message.getAttachObject()).getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST
                && message.getStatus() == SystemMessageStatus.init;
    }

    private void onFriendRequest(SystemMessage message) {
        // The set ignores duplicates, so two requests from one account give a single new mark.
        ReadStateCache.getInstance().add(message.getFromAccount());
        FriendShipObserver.getInstance().AddFriendInviteChanged(message.getFromAccount(), message.getMessageId(), true, true);
        // The badge takes the SDK's count of unread system messages, not the size of
        // ReadStateCache.
        BadgeManager.getInstance().setUnreadCount(NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock());
    }

    /** The peer accepted our invite and made the room: we enter it too. */
    private void onGameAccepted(String peerId, GameAcceptAttachment accept) {
        // The tracker never clears the reference on pause or destroy, so the foreground check
        // keeps the game from opening from a stale activity.
        Activity front = resumed.get();
        if (ActivityLifecycle.isAppOnForeground() && front != null) {
            UIKitTools.goToIMGame(front, accept.getGameId(), accept.getRoomId(), peerId, 0, accept.getGameUrl());
        }
    }

    private class ResumedActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Each resume replaces the reference. Holding it weakly keeps a finished activity
            // collectable.
            resumed = new WeakReference<>(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** Picks up the friend requests still waiting for this account. */
    private void onLoggedIn(String account) {
        // Sets the account first, then clears the invite cache before rescanning it.
        NimUIKit.setAccount(account);
        FriendShipObserver.getInstance().clearCache();
        // Blocking query over all stored system messages, run on the calling thread.
        for (SystemMessage message : NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(0, Integer.MAX_VALUE)) {
            // Accounts that already hold a message id are skipped, so when one account sent three
            // requests only the first in query order is kept.
            if (isVerifyRequest(message) && FriendShipObserver.getInstance().getMsgId(message.getFromAccount()) == null) {
                // Unlike a live request, each entry uses the flags true, false, and a single
                // notifyAddFriendInvite below reports the whole batch.
                FriendShipObserver.getInstance().AddFriendInviteChanged(message.getFromAccount(), message.getMessageId(), true, false);
            }
        }
        FriendShipObserver.getInstance().notifyAddFriendInvite();
        BadgeManager.getInstance().setUnreadCount(NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock());
    }

    @Override
    public Fragment getIMFragment() {
        // Each call returns a new fragment.
        return new GameFriendFragment();
    }

    @Override
    public void login(@NonNull final String userId, @NonNull String token, @NonNull final IIMCallback iimCallback) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(userId, token)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // Caches and badge are rebuilt before the caller hears of success.
                onLoggedIn(userId);
                iimCallback.onResult(true, null);
            }

            @Override
            public void onFailed(int code) {
                // The code is added to the text; for example, a code of 408 gives "聊天服务登录失败(408)".
                iimCallback.onResult(false, "聊天服务登录失败(" + code + ")");
            }

            @Override
            public void onException(Throwable exception) {
                iimCallback.onResult(false, "聊天服务登录失败");
            }
        });
    }

    @Override
    public boolean isPeerRobot(@Nullable String userId) {
        return UIKitTools.isPeerRobot(userId);
    }

    /** Tells the new friend, in a chat message, that we are connected. */
    @Override
    public void sendConnection(@NonNull String account) {
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, new ConnAttachment());
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    @Override
    public boolean sendGameAgain(@NonNull String inviteeId, @NonNull String gameId, @GameInfo.GAME_TYPE int gameType) {
        // False when not logged in. True only means the notification was handed to the SDK.
        if (!isIMLogin()) {
            return false;
        }
        GameAgainNotification game = new GameAgainNotification();
        game.setGameId(gameId);
        game.setGameType(gameType);
        // The invite names the current NimUIKit account as its sender.
        game.setUserId(NimUIKit.getAccount());
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(inviteeId);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(game.packData());
        notification.setConfig(new NoPushConfig());
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
        return true;
    }

    @Override
    public void logout() {
        // Clears the account, pending invites and new marks. Setting the badge to 0 also notifies
        // its listener.
        NIMClient.getService(AuthService.class).logout();
        NimUIKit.setAccount(null);
        FriendShipObserver.getInstance().clearCache();
        ReadStateCache.getInstance().markAllRead();
        BadgeManager.getInstance().setUnreadCount(0);
    }

    @Override
    public int getRelationShip(@NonNull String userId) {
        // The blacklist is checked first, so a blacklisted friend reports 3, not 1. Strangers
        // report 0.
        return isInBlackList(userId) ? 3 : isMyFriend(userId) ? 1 : 0;
    }

    @Override
    public void addFriend(@NonNull String userId, @NonNull String msg, @NonNull IIMCallback iimCallback) {
        // The request needs the other user to verify it; the SDK's answer reaches the caller
        // through Answer.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(userId, VerifyType.VERIFY_REQUEST, msg))
                .setCallback(new Answer(iimCallback, "发送好友请求失败"));
    }

    /** Answers userId's request; the request then counts as handled, as on the requests page. */
    @Override
    public void ackAddFriend(@NonNull final String userId, final boolean isAccept, @NonNull IIMCallback iimCallback) {
        NIMClient.getService(FriendService.class).ackAddFriendRequest(userId, isAccept)
                .setCallback(new Answer(iimCallback, "处理好友请求失败") {
                    @Override
                    public void onSuccess(Void param) {
                        // With no recorded message id the system message status is left alone, but
                        // the new mark is still cleared.
                        Long msgId = FriendShipObserver.getInstance().getMsgId(userId);
                        if (msgId != null) {
                            // Marking the message passed or declined stops isVerifyRequest from
                            // matching it, so onLoggedIn will not rebuild this request.
                            NIMClient.getService(SystemMessageService.class).setSystemMessageStatus(msgId,
                                    isAccept ? SystemMessageStatus.passed : SystemMessageStatus.declined);
                            FriendShipObserver.getInstance().AddFriendInviteChanged(userId, msgId, false, true);
                        }
                        ReadStateCache.getInstance().remove(userId);
                        // The success message and connection request are added only on acceptance.
                        if (isAccept) {
                            SystemMessageActivity.insertAddBuddySuccessMessage(userId);
                            SystemMessageActivity.requestConnection(userId);
                        }
                        // The caller hears of success last, after the local stores are updated. On
                        // failure none of them change.
                        super.onSuccess(param);
                    }
                });
    }

    @Override
    public boolean isMyFriend(@NonNull String userId) {
        return NIMClient.getService(FriendService.class).isMyFriend(userId);
    }

    @Override
    public void deleteFriend(@NonNull String userId, @NonNull IIMCallback iimCallback) {
        NIMClient.getService(FriendService.class).deleteFriend(userId).setCallback(new Answer(iimCallback, "删除好友失败"));
    }

    @Override
    public boolean isInBlackList(@NonNull String userId) {
        return NIMClient.getService(FriendService.class).isInBlackList(userId);
    }

    @Override
    public void addToBlackList(@NonNull String userId, @NonNull IIMCallback iimCallback) {
        NIMClient.getService(FriendService.class).addToBlackList(userId).setCallback(new Answer(iimCallback, "加入黑名单失败"));
    }

    @Override
    public void removeFromBlackList(@NonNull String userId, @NonNull IIMCallback iimCallback) {
        NIMClient.getService(FriendService.class).removeFromBlackList(userId).setCallback(new Answer(iimCallback, "移出黑名单失败"));
    }

    @Override
    public Set<String> getAddFriendInviteSet() {
        return FriendShipObserver.getInstance().getAddFriendInviteSet();
    }

    /** Hands an IM answer to the app's callback, failures with a readable text. */
    private static class Answer implements RequestCallback<Void> {
        private final IIMCallback callback;
        private final String failure;

        Answer(IIMCallback callback, String failure) {
            this.callback = callback;
            this.failure = failure;
        }

        @Override
        public void onSuccess(Void param) {
            callback.onResult(true, null);
        }

        @Override
        public void onFailed(int code) {
            // For example, "删除好友失败" with code 408 becomes "删除好友失败(408)".
            callback.onResult(false, failure + "(" + code + ")");
        }

        @Override
        public void onException(Throwable exception) {
            // An exception carries no code, so only the plain text is reported.
            callback.onResult(false, failure);
        }
    }
}
