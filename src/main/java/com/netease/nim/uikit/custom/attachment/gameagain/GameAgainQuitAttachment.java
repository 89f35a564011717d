/*
 * Defines a custom attachment of the game-again-quit type with no fields: it packs to an empty
 * JSON object and ignores any data on parse, so only its type sets it apart.
 */
package com.netease.nim.uikit.custom.attachment.gameagain;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.custom.attachment.CustomAttachType;
import com.netease.nim.uikit.custom.attachment.CustomAttachment;

public class GameAgainQuitAttachment extends CustomAttachment {

    public GameAgainQuitAttachment() {
        super(CustomAttachType.GAME_AGAIN_QUIT_TYPE);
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
