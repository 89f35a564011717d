/*
 * Stand-in for the IM SDK (outside code that cannot be had here, talking to an IM cloud that is a
 * server): an in-memory IM with accounts, friends, blacklists, messages, custom notifications and
 * system messages (friend requests), held in InMemoryCloud. Observers and callbacks run on the
 * main thread. A peer is played through NIMClient.runAs(account, ...).
 */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InMemoryCloud;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.friend.model.VerifyType;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendService {

    public List<Friend> getFriends() {
        List<Friend> list = new ArrayList<>();
        for (String account : getFriendAccounts()) {
            list.add(new Friend(account));
        }
        return list;
    }

    public List<String> getFriendAccounts() {
        return new ArrayList<>(InMemoryCloud.friendsOf(InMemoryCloud.me()));
    }

    public boolean isMyFriend(String account) {
        return InMemoryCloud.friendsOf(InMemoryCloud.me()).contains(account);
    }

    /** A verify request reaches the other account as a system message; a direct add befriends both. */
    public InvocationFuture<Void> addFriend(AddFriendData data) {
        String me = InMemoryCloud.me();
        String to = data.getAccount();
        if (me == null || to == null || to.equals(me) || InMemoryCloud.blacklistOf(to).contains(me)) {
            return InvocationFuture.failure(403);
        }
        if (data.getVerifyType() == VerifyType.DIRECT_ADD) {
            befriend(me, to);
            sendSystemMessage(to, me, AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT, data.getMsg());
        } else {
            sendSystemMessage(to, me, AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST, data.getMsg());
        }
        return InvocationFuture.success(null);
    }

    /** Answers a request from account; passing befriends both. */
    public InvocationFuture<Void> ackAddFriendRequest(String account, boolean pass) {
        String me = InMemoryCloud.me();
        if (pass) {
            befriend(me, account);
        }
        sendSystemMessage(account, me, pass ? AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND
                : AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND, null);
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> deleteFriend(String account) {
        String me = InMemoryCloud.me();
        if (!InMemoryCloud.friendsOf(me).remove(account)) {
            return InvocationFuture.failure(404);
        }
        InMemoryCloud.friendsOf(account).remove(me);
        InMemoryCloud.notify(me, InMemoryCloud.friendObservers,
                new FriendChangedNotify(Collections.<Friend>emptyList(), Collections.singletonList(account)));
        InMemoryCloud.notify(account, InMemoryCloud.friendObservers,
                new FriendChangedNotify(Collections.<Friend>emptyList(), Collections.singletonList(me)));
        return InvocationFuture.success(null);
    }

    public boolean isInBlackList(String account) {
        return InMemoryCloud.blacklistOf(InMemoryCloud.me()).contains(account);
    }

    /**
     * No blacklist change event is sent here; the real SDK reports one to
     * observeBlackListChangedNotify observers.
     */
    public InvocationFuture<Void> addToBlackList(String account) {
        InMemoryCloud.blacklistOf(InMemoryCloud.me()).add(account);
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> removeFromBlackList(String account) {
        InMemoryCloud.blacklistOf(InMemoryCloud.me()).remove(account);
        return InvocationFuture.success(null);
    }

    private static void befriend(String a, String b) {
        InMemoryCloud.friendsOf(a).add(b);
        InMemoryCloud.friendsOf(b).add(a);
        InMemoryCloud.notify(a, InMemoryCloud.friendObservers,
                new FriendChangedNotify(Collections.singletonList(new Friend(b)), Collections.<String>emptyList()));
        InMemoryCloud.notify(b, InMemoryCloud.friendObservers,
                new FriendChangedNotify(Collections.singletonList(new Friend(a)), Collections.<String>emptyList()));
    }

    private static void sendSystemMessage(String to, String from, AddFriendNotify.Event event, String msg) {
        SystemMessage message = new SystemMessage(InMemoryCloud.nextSystemMessageId(), SystemMessageType.AddFriend,
                from, from, msg, new AddFriendNotify(from, event, msg));
        InMemoryCloud.systemMessagesOf(to).add(0, message);
        InMemoryCloud.notify(to, InMemoryCloud.systemMessageObservers, message);
    }
}
