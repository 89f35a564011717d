/*
 * Turns the JSON string of a custom message into the matching CustomAttachment, and builds that
 * string for sending. parse reads the integer "type" and picks a subclass from the
 * CustomAttachType codes. It then hands the "data" object to the subclass's fromJson, which calls
 * its parseData. packData does the reverse for CustomAttachment.toJson, placing a subclass's
 * packData output under "data" next to its "type".
 */
package com.netease.nim.uikit.custom.attachment;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.custom.attachment.conn.ConnAttachment;
import com.netease.nim.uikit.custom.attachment.game.GameAcceptAttachment;
import com.netease.nim.uikit.custom.attachment.game.GameInvalidAttachment;
import com.netease.nim.uikit.custom.attachment.game.GameInviteAttachment;
import com.netease.nim.uikit.custom.attachment.gameagain.GameAgainAttachment;
import com.netease.nim.uikit.custom.attachment.gameagain.GameAgainQuitAttachment;
import com.netease.nim.uikit.custom.attachment.gameagain.GameAgainReplyAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息的解析器，进行net -> UI的转换。
 */
public final class CustomAttachParser implements MsgAttachmentParser {

    @Nullable
    @Override
    public MsgAttachment parse(String json) {
        // Stays null for an unknown type code, so such messages yield null.
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // Unboxing to int throws when the "type" key is absent, and the catch below then makes
            // the method return null.
            int type = object.getInteger(CustomAttachment.KEY_TYPE);
            JSONObject data = object.getJSONObject(CustomAttachment.KEY_DATA);
            switch (type) {
                case CustomAttachType.GAME_INVITE_TYPE:
                    attachment = new GameInviteAttachment();
                    break;
                case CustomAttachType.GAME_ACCEPT_TYPE:
                    attachment = new GameAcceptAttachment();
                    break;
                case CustomAttachType.GAME_INVALID_TYPE:
                    attachment = new GameInvalidAttachment();
                    break;
                case CustomAttachType.CONNECT_TYPE:
                    attachment = new ConnAttachment();
                    break;
                case CustomAttachType.GAME_AGAIN_TYPE:
                    attachment = new GameAgainAttachment();
                    break;
                case CustomAttachType.GAME_AGAIN_REPLY_TYPE:
                    attachment = new GameAgainReplyAttachment();
                    break;
                case CustomAttachType.GAME_AGAIN_QUIT_TYPE:
                    attachment = new GameAgainQuitAttachment();
                    break;
            }
            // fromJson is reached only once a subclass is chosen, and it skips parseData when
            // "data" is missing.
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {

        }
        // Any exception is swallowed, so the result is null or the attachment as filled before the
        // failure.
        return attachment;
    }

    /**
     * With type 8 and an empty data object, the result carries "type" 8 and an empty "data". A
     * null data leaves the "data" key out, which parse then passes to fromJson as null.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(CustomAttachment.KEY_TYPE, type);
        if (data != null) {
            object.put(CustomAttachment.KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
