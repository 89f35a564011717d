/*
 * Stand-in for the IM SDK (outside code that cannot be had here, talking to an IM cloud that is a
 * server): an in-memory IM with accounts, friends, blacklists, messages, custom notifications and
 * system messages (friend requests), held in InMemoryCloud. Observers and callbacks run on the
 * main thread. A peer is played through NIMClient.runAs(account, ...).
 */
package com.netease.nimlib.sdk.friend.model;

public class AddFriendNotify {
    public enum Event {
        RECV_ADD_FRIEND_DIRECT, RECV_ADD_FRIEND_VERIFY_REQUEST, RECV_AGREE_ADD_FRIEND, RECV_REJECT_ADD_FRIEND
    }

    private final String account;
    private final Event event;
    private final String msg;

    public AddFriendNotify(String account, Event event, String msg) {
        this.account = account;
        this.event = event;
        this.msg = msg;
    }

    public String getAccount() {
        return account;
    }

    public Event getEvent() {
        return event;
    }

    public String getMsg() {
        return msg;
    }
}
