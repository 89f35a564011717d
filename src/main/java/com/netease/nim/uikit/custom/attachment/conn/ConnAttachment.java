package com.netease.nim.uikit.custom.attachment.conn;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.custom.attachment.CustomAttachment;

/**
 * 联系人添加好友
 */
public final class ConnAttachment extends CustomAttachment {

    public ConnAttachment() {
        // Literal 8 matches CustomAttachType.CONNECT_TYPE; keep the two in step.
        super(8);
    }

    @NonNull
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        return data;
    }

    @Override
    protected void parseData(@NonNull JSONObject data) {

    }

}
