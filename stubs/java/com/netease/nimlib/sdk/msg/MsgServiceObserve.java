/*
 * Stand-in for the IM SDK (outside code that cannot be had here, talking to an IM cloud that is a
 * server): an in-memory IM with accounts, friends, blacklists, messages, custom notifications and
 * system messages (friend requests), held in InMemoryCloud. Observers and callbacks run on the
 * main thread. A peer is played through NIMClient.runAs(account, ...).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InMemoryCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgServiceObserve {
    /** Each message that arrives, or is saved locally with notify, in a session of the device's account. */
    public void observeReceiveMessage(Observer<IMMessage> observer, boolean register) {
        // Single messages here; the real SDK hands observers a List of IMMessage per batch.
        InMemoryCloud.observe(InMemoryCloud.messageObservers, observer, register);
    }

    /** Each message this device's account sends, once its status is final. */
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        InMemoryCloud.observe(InMemoryCloud.statusObservers, observer, register);
    }

    /** The sessions changed: a message came or went, or unread counts were cleared. */
    public void observeRecentContact(Observer<Integer> observer, boolean register) {
        InMemoryCloud.observe(InMemoryCloud.recentObservers, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        InMemoryCloud.observe(InMemoryCloud.notificationObservers, observer, register);
    }
}
