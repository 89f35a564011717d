/*
 * Shared JSON key names for game-related payloads. The notification classes here write and read
 * KEY_GAMEID, KEY_GAME_TYPE, KEY_ROOMID and KEY_GAME_USERID. Changing a value changes the wire
 * format, so payloads built with the old name would no longer parse into these fields.
 */
package com.netease.nim.uikit.custom.common;

public final class Params {

    public static final String KEY_PEER_TYPE = "GameUserType";

    public static final String KEY_PIC_URL = "GameImageUrl";
    public static final String KEY_NAME = "GameName";
    public static final String KEY_GAME_URL = "GameUrl";
    public static final String KEY_SEND_TIME = "GameSendTime";
    public static final String KEY_GAME_USERID = "GameUserId";

    public static final String KEY_UUID = "GameInvitationMessageId";
    public static final String KEY_ROOMID = "GameRoomId";
    public static final String KEY_GAMEID = "GameId";
    public static final String KEY_GAME_TYPE = "GameType";
    public static final String KEY_STATE = "GameStatus";
    public static final String KEY_RECORD = "GameRecord";

    public static final String KEY_VICTORY_AVATAR_URL = "GameVictoryAvatarUrl";

}
