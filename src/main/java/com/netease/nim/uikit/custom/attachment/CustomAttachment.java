/*
 * Base for custom message attachments: a subclass fixes its type code in the constructor, writes
 * its fields in packData and reads them back in parseData. CustomAttachParser builds the outgoing
 * JSON around packData and drives parseData through fromJson.
 */
package com.netease.nim.uikit.custom.attachment;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息的数据结构盛放类。
 */
public abstract class CustomAttachment implements MsgAttachment {

    //自定义消息的type字段Key值。在json解析的时候拿这个值，来判断具体是什么自定义消息。
    static final String KEY_TYPE = "type";
    //自定义消息的解析json的data的Key值。
    static final String KEY_DATA = "data";

    //自定义消息的类型。
    protected int type;

    public CustomAttachment(int type) {
        this.type = type;
    }

    //解析json的data字段。
    void fromJson(JSONObject data) {
        // Without a data object, the subclass keeps its field defaults.
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(this.type, packData());
    }

    /*
     * 子类需要实现数据的解析和具体的字段数据实现。
     */

    @NonNull
    protected abstract JSONObject packData();

    protected abstract void parseData(@NonNull JSONObject data);

}
