/*
 * Forwards NIM SDK, local badge and friendship events to at most one registered listener per event
 * kind. The constructor subscribes once to recent-contact changes, badge changes, custom
 * notifications and friendship changes. Each callback reads the matching field and forwards a
 * value only if that field is non-null at that moment. Events that arrive while nothing is
 * registered are dropped, not queued. The unread count is the exception: it is recomputed and
 * pushed as soon as a listener registers.
 */
package com.bellenor.clover.social.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bellenor.clover.service.social.FriendShip;
import com.bellenor.clover.service.social.GameAgainInfo;
import com.bellenor.clover.service.social.IIMObserver;
import com.bellenor.clover.service.social.SocialObserver;
import com.bellenor.clover.social.badge.BadgeManager;
import com.netease.nim.uikit.custom.notification.SocialNotification;
import com.netease.nim.uikit.custom.observer.FriendShipObserver;
import com.netease.nim.uikit.utils.SocialUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * IM 事件的观察者：未读数、再来一局、好友关系。每类事件一个观察者；注销时清空该类，与传入的实例无关
 */
public class SocialObserverImpl implements IIMObserver {

    /**
     * Receives the badge text; while null, pushUnreadCount does nothing.
     */
    private SocialObserver<String> unreadCountObserver;
    private SocialObserver<GameAgainInfo> gameAgainObserver;
    private SocialObserver<FriendShip> friendShipObserver;

    public SocialObserverImpl() {
        // The event value is ignored; any recent-contact change makes pushUnreadCount re-read the
        // total.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(new Observer<Integer>() {
            @Override
            public void onEvent(Integer event) {
                pushUnreadCount();
            }
        }, true);
        // The count passed here is ignored too, because pushUnreadCount re-reads both sources and
        // sums them.
        BadgeManager.getInstance().setOnBadgeChangedListener(new BadgeManager.OnBadgeChangedListener() {
            @Override
            public void onBadgeChanged(int count) {
                pushUnreadCount();
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification notification) {
                // Notifications that SocialNotification.parse returns null for are skipped, and
                // every parsed one is turned into game-again info.
                SocialNotification parsed = SocialNotification.parse(notification.getContent());
                if (parsed != null && gameAgainObserver != null) {
                    gameAgainObserver.onUpdate(parsed.ofGameAgainInfo());
                }
            }
        }, true);
        FriendShipObserver.getInstance().registerObserver(new FriendShipObserver.Observer() {
            @Override
            public void onDeleteFriendShipChanged(List<String> accounts) {
                // The delete callback gives a List, so it is copied into a HashSet to fit
                // pushFriendShip's Set parameter; repeated accounts collapse into one.
                pushFriendShip(FriendShip.FRIEND_REMOVED, new HashSet<>(accounts));
            }

            @Override
            public void onAcceptFriendChanged(Set<String> accounts) {
                pushFriendShip(FriendShip.FRIEND_ADDED, accounts);
            }

            @Override
            public void onAddFriendInviteChanged(@NonNull Set<String> accounts) {
                // The invite set is copied into a new HashSet before it goes to the listener.
                pushFriendShip(FriendShip.INVITE_RECEIVED, new HashSet<>(accounts));
            }
        });
    }

    /** Unread chat messages and friend requests, as the badge text. */
    private void pushUnreadCount() {
        if (unreadCountObserver != null) {
            // Example: 3 unread chat messages plus 2 badge items give a total of 5, which
            // SocialUtils.getUnreadCount turns into the text handed to the listener.
            int total = NIMClient.getService(MsgService.class).getTotalUnreadCount() + BadgeManager.getInstance().getUnreadCount();
            unreadCountObserver.onUpdate(SocialUtils.getUnreadCount(total));
        }
    }

    /**
     * Builds a new FriendShip for each event, holding one of the FriendShip relation constants and
     * the affected accounts. Nothing is built when no listener is registered.
     */
    private void pushFriendShip(int relation, Set<String> accounts) {
        if (friendShipObserver != null) {
            FriendShip friendShip = new FriendShip();
            friendShip.setRelation(relation);
            friendShip.setFriends(accounts);
            friendShipObserver.onUpdate(friendShip);
        }
    }

    @Override
    public void observeUnreadCount(@Nullable SocialObserver<String> observer, boolean register) {
        // register=false clears the slot whatever observer is passed, and register=true with a
        // null observer clears it as well.
        unreadCountObserver = register ? observer : null;
        // Pushes the current count at once, so a new listener does not have to wait for the next
        // change. After unregistering, the field is null and this does nothing.
        pushUnreadCount();
    }

    @Override
    public void observeGameAgain(@Nullable SocialObserver<GameAgainInfo> observer, boolean register) {
        // Nothing is pushed on registration; only invites that arrive afterwards reach the
        // listener.
        gameAgainObserver = register ? observer : null;
    }

    @Override
    public void observeFriendShip(@Nullable SocialObserver<FriendShip> observer, boolean register) {
        friendShipObserver = register ? observer : null;
    }

    @Override
    public void clearAllObserver() {
        // The SDK and badge subscriptions made in the constructor stay in place and keep firing,
        // but they forward nothing once these are null.
        unreadCountObserver = null;
        gameAgainObserver = null;
        friendShipObserver = null;
    }
}
