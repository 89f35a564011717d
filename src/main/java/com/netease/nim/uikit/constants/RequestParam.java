package com.netease.nim.uikit.constants;

public class RequestParam {

    /**
     * Path of the request that creates a game from a chat; the KEY_ constants below name its
     * parameters.
     */
    public static final String PATH_IM_CREATE_GAME = "/match/imCreate";

    //参数 游戏ID gameId
    //参数 用户列表 userList
    //参数 分数 addScore
    public static final String KEY_GAME_ID = "gameId";
    public static final String KEY_UEER_LIST = "userList";
    public static final String KEY_ADD_SCORE = "addScore";

}
