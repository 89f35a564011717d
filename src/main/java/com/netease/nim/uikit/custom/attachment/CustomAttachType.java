/*
 * Integer codes 5 to 11 written as the "type" field of custom messages. CustomAttachParser
 * switches on them to pick a subclass, and each subclass passes its code to the CustomAttachment
 * constructor.
 */
package com.netease.nim.uikit.custom.attachment;

/**
 * {@link CustomAttachment} 的type值常量类。
 */
public final class CustomAttachType {
    public static final int GAME_INVITE_TYPE = 5;
    public static final int GAME_ACCEPT_TYPE = 6;
    public static final int GAME_INVALID_TYPE = 7;
    public static final int CONNECT_TYPE = 8;
    public static final int GAME_AGAIN_TYPE = 9;
    public static final int GAME_AGAIN_REPLY_TYPE = 10;
    public static final int GAME_AGAIN_QUIT_TYPE = 11;
    /**
     * 5、游戏邀请
     * 6、接受游戏邀请
     * 7、游戏邀请过期
     * 8、好友添加成功
     * 9、再来一局——邀请
     * 10、再来一局——回复
     * 11、再来一局—-退出
     *
     */
}
