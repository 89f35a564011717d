/*
 * Stand-in for the IM SDK (outside code that cannot be had here, talking to an IM cloud that is a
 * server): an in-memory IM with accounts, friends, blacklists, messages, custom notifications and
 * system messages (friend requests), held in InMemoryCloud. Observers and callbacks run on the
 * main thread. A peer is played through NIMClient.runAs(account, ...).
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The IM cloud in memory: what every account has, and the observers of the account logged in on
 * this device.
 */
public final class InMemoryCloud {

    private static final Handler main = new Handler(Looper.getMainLooper());

    static String loggedIn;
    static String actingAs;
    private static long nextSystemMessageId = 1;

    private static final Map<String, Set<String>> friends = new HashMap<>();
    private static final Map<String, Set<String>> blacklists = new HashMap<>();
    private static final Map<String, List<SystemMessage>> systemMessages = new HashMap<>();
    private static final Map<String, Map<String, List<IMMessage>>> sessions = new HashMap<>();
    private static final Map<String, String> names = new HashMap<>();

    public static final List<Observer<IMMessage>> messageObservers = new ArrayList<>();
    public static final List<Observer<IMMessage>> statusObservers = new ArrayList<>();
    public static final List<Observer<Integer>> recentObservers = new ArrayList<>();
    public static final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
    public static final List<Observer<SystemMessage>> systemMessageObservers = new ArrayList<>();
    public static final List<Observer<FriendChangedNotify>> friendObservers = new ArrayList<>();
    public static MsgAttachmentParser parser;

    private InMemoryCloud() {
    }

    public static void post(Runnable runnable) {
        main.post(runnable);
    }

    public static synchronized void login(String account) {
        loggedIn = account;
    }

    public static synchronized void logout() {
        loggedIn = null;
    }

    /** The account a call acts for: a peer played through runAs, else the device's. */
    public static synchronized String me() {
        return actingAs != null ? actingAs : loggedIn;
    }

    /** Whether events for this account reach the device's observers. */
    public static synchronized boolean onDevice(String account) {
        return account != null && account.equals(loggedIn);
    }

    public static <T> void notify(String account, final List<Observer<T>> observers, final T event) {
        if (!onDevice(account)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : new ArrayList<>(observers)) {
                    observer.onEvent(event);
                }
            }
        });
    }

    public static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    /** The profile name that the app's backend registers for an account; null leaves none. */
    public static synchronized void updateUserName(String account, String name) {
        if (name == null) {
            names.remove(account);
        } else {
            names.put(account, name);
        }
    }

    /** The account's profile, or null when the backend registered none. */
    public static synchronized NimUserInfo userInfo(String account) {
        return names.containsKey(account) ? new NimUserInfo(account, names.get(account)) : null;
    }

    public static synchronized Set<String> friendsOf(String account) {
        if (!friends.containsKey(account)) {
            friends.put(account, new LinkedHashSet<String>());
        }
        return friends.get(account);
    }

    public static synchronized Set<String> blacklistOf(String account) {
        if (!blacklists.containsKey(account)) {
            blacklists.put(account, new LinkedHashSet<String>());
        }
        return blacklists.get(account);
    }

    /** Newest first. */
    public static synchronized List<SystemMessage> systemMessagesOf(String account) {
        if (!systemMessages.containsKey(account)) {
            systemMessages.put(account, new ArrayList<SystemMessage>());
        }
        return systemMessages.get(account);
    }

    public static synchronized long nextSystemMessageId() {
        return nextSystemMessageId++;
    }

    /** The account's sessions, by the other side's account, in order of the last message. */
    public static synchronized Map<String, List<IMMessage>> sessionsOf(String account) {
        if (!sessions.containsKey(account)) {
            sessions.put(account, new LinkedHashMap<String, List<IMMessage>>());
        }
        return sessions.get(account);
    }

    public static synchronized List<IMMessage> session(String account, String peer) {
        Map<String, List<IMMessage>> map = sessionsOf(account);
        List<IMMessage> list = map.remove(peer);
        if (list == null) {
            list = new ArrayList<>();
        }
        map.put(peer, list);
        return list;
    }

    public static synchronized int systemUnreadCount(String account) {
        int count = 0;
        for (SystemMessage message : systemMessagesOf(account)) {
            count += message.isUnread() ? 1 : 0;
        }
        return count;
    }
}
