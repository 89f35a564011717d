/*
 * Custom message settings that keep a message from adding to the unread count.
 */
package com.netease.nim.uikit.custom.common;

import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;

/**
 * 禁止未读数的自定义消息配置
 */

public class NoUnreadConfig extends CustomMessageConfig {

    public NoUnreadConfig() {
        this.enableUnreadCount = false;
    }
}
