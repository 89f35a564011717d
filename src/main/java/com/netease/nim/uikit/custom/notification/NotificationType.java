/*
 * Integer values stored under the "type" key of a social notification; SocialNotification.parse
 * switches on them to pick the subclass to build.
 */
package com.netease.nim.uikit.custom.notification;

public final class NotificationType {
    /**
     * 再来一局申请
     */
    public static final int GAME_AGAIN_TYPE = 1;
    /**
     * 再来一局回复
     */
    public static final int GAME_AGAIN_REPLY_TYPE = 2;

    /**
     * 再来一局退出
     */
    public static final int GAME_AGAIN_QUIT_TYPE = 3;
}
