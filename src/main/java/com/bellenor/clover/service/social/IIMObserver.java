/*
 * Registers observers for unread counts, play-again invitations and friendship changes. Each
 * method takes a nullable SocialObserver and a register flag.
 */
package com.bellenor.clover.service.social;

import android.support.annotation.Nullable;

public interface IIMObserver {

    /**
     * 观察未读消息数量
     */
    void observeUnreadCount(@Nullable SocialObserver<String> unreadCountObserver, final boolean register);

    /**
     * 观察再来一局
     */
    void observeGameAgain(@Nullable SocialObserver<GameAgainInfo> gameAgainObserver, final boolean register);

    void observeFriendShip(@Nullable SocialObserver<FriendShip> friendShipObserver, final boolean register);

    /**
     * 清除所有已注册的观察者
     */
    void clearAllObserver();
}
