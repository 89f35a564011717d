/*
 * Custom notification settings that turn off both push delivery and unread counting for the
 * notification they are attached to.
 */
package com.netease.nim.uikit.custom.common;

import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;

/**
 * 禁止推送自定义消息配置
 */

public class NoPushConfig extends CustomNotificationConfig {

    public NoPushConfig() {
        this.enablePush = false;//禁止推送
        this.enableUnreadCount = false;//不计入未读数
    }

}
