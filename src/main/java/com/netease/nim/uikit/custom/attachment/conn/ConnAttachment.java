/*
 * Attachment with no payload: it packs an empty data object and ignores incoming data, so only its
 * type code 8 (CONNECT_TYPE) carries meaning.
 */
package com.netease.nim.uikit.custom.attachment.conn;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.custom.attachment.CustomAttachType;
import com.netease.nim.uikit.custom.attachment.CustomAttachment;

/**
 * 联系人添加好友
 */
public final class ConnAttachment extends CustomAttachment {

    public ConnAttachment() {
        super(CustomAttachType.CONNECT_TYPE);
    }

    @NonNull
    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }

    @Override
    protected void parseData(@NonNull JSONObject data) {

    }

}
