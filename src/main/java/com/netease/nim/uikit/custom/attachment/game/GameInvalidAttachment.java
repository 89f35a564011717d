/*
 * Marks a game invitation as no longer valid. It carries only the id of the invitation message,
 * under the key GameInvitationMessageId in both packData and parseData.
 */
package com.netease.nim.uikit.custom.attachment.game;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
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
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            // An id rejected by Tools.isEmpty leaves the data object empty.
            if (!Tools.isEmpty(inviteId)) {
                data.put("GameInvitationMessageId", inviteId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(@NonNull JSONObject data) {
        // An absent key yields null from fastjson's getString.
        inviteId = data.getString("GameInvitationMessageId");
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }
}
