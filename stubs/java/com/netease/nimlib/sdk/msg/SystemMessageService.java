/*
 * Stand-in for the IM SDK (outside code that cannot be had here, talking to an IM cloud that is a
 * server): an in-memory IM with accounts, friends, blacklists, messages, custom notifications and
 * system messages (friend requests), held in InMemoryCloud. Observers and callbacks run on the
 * main thread. A peer is played through NIMClient.runAs(account, ...).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InMemoryCloud;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageService {

    private static SystemMessage find(long id) {
        for (SystemMessage message : InMemoryCloud.systemMessagesOf(InMemoryCloud.me())) {
            if (message.getMessageId() == id) {
                return message;
            }
        }
        return null;
    }

    public void setSystemMessageStatus(long id, SystemMessageStatus status) {
        SystemMessage message = find(id);
        if (message != null) {
            message.setStatus(status);
        }
    }

    /** Newest first, from offset; never null. */
    public List<SystemMessage> querySystemMessagesBlock(int offset, int limit) {
        List<SystemMessage> all = InMemoryCloud.systemMessagesOf(InMemoryCloud.me());
        if (offset >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
    }

    public int querySystemMessageUnreadCountBlock() {
        return InMemoryCloud.systemUnreadCount(InMemoryCloud.me());
    }

    public void clearSystemMessages() {
        InMemoryCloud.systemMessagesOf(InMemoryCloud.me()).clear();
    }

    public void resetSystemMessageUnreadCount() {
        for (SystemMessage message : InMemoryCloud.systemMessagesOf(InMemoryCloud.me())) {
            message.setUnread(false);
        }
    }

    public void deleteSystemMessage(long id) {
        InMemoryCloud.systemMessagesOf(InMemoryCloud.me()).remove(find(id));
    }
}
