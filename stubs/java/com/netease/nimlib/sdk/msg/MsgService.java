/*
 * Stand-in for the IM SDK (outside code that cannot be had here, talking to an IM cloud that is a
 * server): an in-memory IM with accounts, friends, blacklists, messages, custom notifications and
 * system messages (friend requests), held in InMemoryCloud. Observers and callbacks run on the
 * main thread. A peer is played through NIMClient.runAs(account, ...).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InMemoryCloud;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgService {

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        InMemoryCloud.parser = parser;
    }

    /**
     * Stores the message in the sender's session and a copy in the receiver's; a custom
     * attachment crosses as its JSON and is parsed again on the other side.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // Delivery happens inside this call, before the future is returned; the real SDK sends
        // through the server and reports later.
        String me = InMemoryCloud.me();
        String to = message.getSessionId();
        if (InMemoryCloud.blacklistOf(to).contains(me)) {
            message.setStatus(MsgStatusEnum.fail);
            return InvocationFuture.failure(7101);
        }
        message.setFromAccount(me);
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.success);
        message.setRead(true);
        List<IMMessage> mine = InMemoryCloud.session(me, to);
        if (!mine.contains(message)) {
            mine.add(message);
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment != null && InMemoryCloud.parser != null) {
            attachment = InMemoryCloud.parser.parse(attachment.toJson(true));
        }
        IMMessage copy = message.copyFor(me, attachment);
        copy.setRead(message.getConfig() != null && !message.getConfig().enableUnreadCount);
        InMemoryCloud.session(to, me).add(copy);
        InMemoryCloud.notify(me, InMemoryCloud.statusObservers, message);
        InMemoryCloud.notify(to, InMemoryCloud.messageObservers, copy);
        sessionsChanged(me);
        sessionsChanged(to);
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        String me = InMemoryCloud.me();
        message.setRead(message.getDirect() == MsgDirectionEnum.Out);
        InMemoryCloud.session(me, message.getSessionId()).add(message);
        if (notify) {
            InMemoryCloud.notify(me, InMemoryCloud.messageObservers, message);
        }
        sessionsChanged(me);
        return InvocationFuture.success(null);
    }

    public void updateIMMessageStatus(IMMessage message) {
        // messages are kept by reference: the change is already stored
    }

    public void deleteChattingHistory(IMMessage message) {
        InMemoryCloud.session(InMemoryCloud.me(), message.getSessionId()).remove(message);
    }

    /** The session's messages, oldest first. */
    public List<IMMessage> queryMessageList(String sessionId) {
        return new ArrayList<>(InMemoryCloud.session(InMemoryCloud.me(), sessionId));
    }

    public void clearUnreadCount(String sessionId) {
        for (IMMessage message : InMemoryCloud.session(InMemoryCloud.me(), sessionId)) {
            message.setRead(true);
        }
        sessionsChanged(InMemoryCloud.me());
    }

    private void sessionsChanged(String account) {
        InMemoryCloud.notify(account, InMemoryCloud.recentObservers, 0);
    }

    /** The sessions with messages, last message first. */
    public List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> contacts = new ArrayList<>();
        for (Map.Entry<String, List<IMMessage>> session : InMemoryCloud.sessionsOf(InMemoryCloud.me()).entrySet()) {
            List<IMMessage> list = session.getValue();
            if (!list.isEmpty()) {
                contacts.add(0, new RecentContact(session.getKey(), list.get(list.size() - 1), unreadCount(list)));
            }
        }
        return contacts;
    }

    private static int unreadCount(List<IMMessage> list) {
        int count = 0;
        for (IMMessage message : list) {
            count += message.isRead() ? 0 : 1;
        }
        return count;
    }

    public int getTotalUnreadCount() {
        int count = 0;
        for (List<IMMessage> list : InMemoryCloud.sessionsOf(InMemoryCloud.me()).values()) {
            count += unreadCount(list);
        }
        return count;
    }

    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        // Reaches observers only when the receiver is logged in on this device and is never
        // stored, unlike the real SDK, which can keep it for an offline receiver.
        notification.setFromAccount(InMemoryCloud.me());
        InMemoryCloud.notify(notification.getSessionId(), InMemoryCloud.notificationObservers, notification);
        return InvocationFuture.success(null);
    }
}
