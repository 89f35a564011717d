/*
 * Stand-in for the IM SDK (outside code that cannot be had here, talking to an IM cloud that is a
 * server): an in-memory IM with accounts, friends, blacklists, messages, custom notifications and
 * system messages (friend requests), held in InMemoryCloud. Observers and callbacks run on the
 * main thread. A peer is played through NIMClient.runAs(account, ...).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InMemoryCloud;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        IMMessage message = new IMMessage(sessionId, type, MsgTypeEnum.text, text, null);
        message.setFromAccount(InMemoryCloud.me());
        return message;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, MsgAttachment attachment) {
        IMMessage message = new IMMessage(sessionId, type, MsgTypeEnum.custom, null, attachment);
        message.setFromAccount(InMemoryCloud.me());
        return message;
    }
}
