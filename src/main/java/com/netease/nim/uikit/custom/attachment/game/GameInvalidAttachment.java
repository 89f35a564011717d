package com.netease.nim.uikit.custom.attachment.game;

import android.support.annotation.NonNull;

import com.a.a.e;
import com.zenlenix.utils.Tools;
import com.netease.nim.uikit.custom.attachment.CustomAttachType;
import com.netease.nim.uikit.custom.attachment.CustomAttachment;

/**
 * 游戏邀请无效。
 */
public class GameInvalidAttachment extends CustomAttachment {

    private String inviteId;

    public GameInvalidAttachment() {
        super(CustomAttachType.GAME_INVALID_TYPE);
    }

    public String getInviteId() {
        return inviteId;
    }

    @NonNull
    @Override
    protected e packData() {
        // Empty or null invite ids are not written.
        e data = new e();
        try {
            if (!Tools.isEmpty(inviteId)) {
                data.a("GameInvitationMessageId", inviteId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(@NonNull e data) {
        // Identifies the invite message that became invalid, under the same key
        // GameAcceptAttachment uses.
        inviteId = data.i("GameInvitationMessageId");
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }
}
