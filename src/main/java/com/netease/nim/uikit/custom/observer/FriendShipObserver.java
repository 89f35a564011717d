/*
 * Process-wide hub that passes friend-relationship changes on to registered UI observers and
 * caches pending incoming friend requests. getInstance returns one lazily created instance.
 * Callers register observers, then push changes through AddFriendInviteChanged or the notify
 * methods, which call each registered observer in registration order. Pending requests live in
 * accountMap, keyed by account with the related message id as value. Observers of new requests
 * receive that map's live key set.
 */
package com.netease.nim.uikit.custom.observer;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FriendShipObserver {
    /**
     * The notify methods call these directly, one observer after another, on the caller's thread.
     */
    public interface Observer {
        /**
         * 被删除的好友关系
         */
        void onDeleteFriendShipChanged(List<String> accounts);

        /**
         * 被通过的好友请求
         */
        void onAcceptFriendChanged(Set<String> accounts);

        /**
         * 接受到的好友请求
         *
         * @param accounts 好友请求
         */
        void onAddFriendInviteChanged(@NonNull Set<String> accounts);
    }

    /**
     * A plain list: registering the same observer twice makes it get each callback twice, and one
     * unregister removes only one copy.
     */
    @NonNull
    private final List<Observer> observerList;
    /**
     * One entry per account; a second add for the same account replaces the stored message id.
     */
    @NonNull
    private final Map<String, Long> accountMap;

    /**
     * Holder idiom: the instance is built when getInstance first touches Inner, and JVM class
     * initialization makes that happen once.
     */
    private static class Inner {
        private static FriendShipObserver instance = new FriendShipObserver();
    }

    private FriendShipObserver() {
        observerList = new ArrayList<>();
        accountMap = new HashMap<>();
    }

    public static FriendShipObserver getInstance() {
        return Inner.instance;
    }

    public void registerObserver(Observer observer) {
        observerList.add(observer);
    }

    public void unRegisterObserver(Observer observer) {
        observerList.remove(observer);
    }

    /**
     * Unlike clearCache, this also notifies, so observers receive an empty set.
     */
    public void clearAddFriendInviteAndNotify() {
        accountMap.clear();
        notifyAddFriendInvite();
    }

    /**
     * Returns the map's live key view, not a copy, so it reflects later adds and removes, and
     * removing from it also removes from the cache.
     */
    public Set<String> getAddFriendInviteSet() {
        return accountMap.keySet();
    }

    /**
     * 增加或者减少本地缓存的好友请求
     *
     * @param account 帐号
     * @param msgId   msg对象
     * @param add     增加或者删除
     * @param notify  是否通知UI
     */
    public void AddFriendInviteChanged(String account, Long msgId, boolean add, boolean notify) {
        // Empty accounts and negative message ids are ignored without notifying. Example: ("a",
        // 5L, true, false) stores a→5 quietly; a later ("a", 5L, false, true) removes it and
        // notifies.
        if (Tools.isEmpty(account) || msgId < 0) {
            return;
        }

        if (add) {
            accountMap.put(account, msgId);
        } else {
            accountMap.remove(account);
        }

        if (notify)
            notifyAddFriendInvite();
    }

    /**
     * 通知接收到好友请求
     */
    public void notifyAddFriendInvite() {
        // Each observer gets the same live key set. A callback that registers or unregisters an
        // observer during this loop makes the ArrayList iterator throw
        // ConcurrentModificationException.
        for (Observer observer : observerList) {
            observer.onAddFriendInviteChanged(accountMap.keySet());
        }
    }

    /**
     * 通知删除好友
     */
    public void notifyDeleteFriend(List<String> accounts) {
        // The caller's list is handed unchanged to each observer.
        for (Observer observer : observerList) {
            observer.onDeleteFriendShipChanged(accounts);
        }
    }

    /**
     * 通知接受好友
     */
    public void notifyAcceptFriend(List<String> accounts) {
        for (Observer observer : observerList) {
            // A new HashSet is built per observer, so duplicate accounts collapse, and one
            // observer's changes to its set do not reach the others.
            observer.onAcceptFriendChanged(new HashSet<>(accounts));
        }
    }

    /**
     * 获取MSG id
     */
    public Long getMsgId(String account) {
        // Null for an empty account or for an account with no pending request.
        if (Tools.isEmpty(account)) {
            return null;
        } else {
            return accountMap.get(account);
        }
    }

    /**
     * Clears pending requests without telling observers; clearAddFriendInviteAndNotify is the
     * variant that refreshes them.
     */
    public void clearCache() {
        accountMap.clear();
    }
}
