package com.bellenor.clover.social.system;

import com.bellenor.clover.R;
import com.zenlenix.utils.Tools;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

public class SystemMessageHelper {
    /**
     * A friend request needs an action only when it is an incoming verify request with an
     * attachment. Team invites and join applications always need one.
     */
    static boolean needsAction(SystemMessage msg) {
        if (msg.getType() == SystemMessageType.AddFriend) {
            if (msg.getAttachObject() != null) {
                AddFriendNotify attachData = (AddFriendNotify) msg.getAttachObject();
                return attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST;
            }

        } else if (msg.getType() == SystemMessageType.TeamInvite || msg.getType() == SystemMessageType.ApplyJoinTeam) {
            return true;
        }
        return false;
    }

    /**
     * Unlisted statuses, including not-yet-handled ones, map to the unknown text.
     */
    static String getStatusText(SystemMessage message) {
        if (message.getStatus() == SystemMessageStatus.passed) {
            return Tools.getString(R.string.social_sysmsg_addfriend_passed);
        } else if (message.getStatus() == SystemMessageStatus.declined) {
            return Tools.getString(R.string.social_sysmsg_addfriend_declined);
        } else if (message.getStatus() == SystemMessageStatus.ignored) {
            return Tools.getString(R.string.social_sysmsg_addfriend_ignored);
        } else if (message.getStatus() == SystemMessageStatus.expired) {
            return Tools.getString(R.string.social_sysmsg_addfriend_expired);
        } else {
            return Tools.getString(R.string.social_sysmsg_addfriend_unknown);
        }
    }

    /**
     * True only for agree or reject notices. A null message returns false. A non-AddFriendNotify
     * attachment would fail the cast.
     */
    public static boolean isResolved(SystemMessage message) {
        if (message != null) {
            AddFriendNotify attachObject = (AddFriendNotify) message.getAttachObject();
            return attachObject != null &&
                    (attachObject.getEvent() == AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND ||
                            attachObject.getEvent() == AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND);
        }
        return false;
    }

}
