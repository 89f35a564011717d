/*
 * Stand-in for the IM SDK (outside code that cannot be had here, talking to an IM cloud that is a
 * server): an in-memory IM with accounts, friends, blacklists, messages, custom notifications and
 * system messages (friend requests), held in InMemoryCloud. Observers and callbacks run on the
 * main thread. A peer is played through NIMClient.runAs(account, ...).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InMemoryCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

public class SystemMessageObserver {
    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        InMemoryCloud.observe(InMemoryCloud.systemMessageObservers, observer, register);
    }
}
