/*
 * Carries a play-again quit signal with no fields beyond its type. fillData and fromJson do
 * nothing, so it packs to {"type":3}, and ofGameAgainInfo returns an info holding only type 5.
 */
package com.netease.nim.uikit.custom.notification.gameagain;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.custom.notification.NotificationType;
import com.netease.nim.uikit.custom.notification.SocialNotification;
import com.bellenor.clover.service.social.GameAgainInfo;

/**
 * 再来一局退出自定义通知
 */
public class GameAgainQuitNotification extends SocialNotification {
    public GameAgainQuitNotification() {
        super(NotificationType.GAME_AGAIN_QUIT_TYPE);
    }

    @Override
    protected void fillData(@NonNull JSONObject json) {

    }

    @Override
    protected void fromJson(@NonNull JSONObject json) {

    }

    @NonNull
    @Override
    public GameAgainInfo ofGameAgainInfo() {
        // No ids are set, so the info tells the receiver only that a quit happened.
        GameAgainInfo info = new GameAgainInfo();
        info.setType(5);
        return info;
    }
}
