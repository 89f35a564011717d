/*
 * Path fragments and parameter names shared by the individual-module requests. Most paths are
 * relative; PATH_OFTEN_PLAY_GAME_LIST starts with a slash because PlayTopRequest appends it
 * directly to a scheme and host.
 */
package com.bellenor.clover.individual.constants;

public class RequestParam {
    public static final String PATH_INDIVIDUAL_INFO = "getUserInfo";
    public static final String PATH_UPDATE_PERSONAL_INFO = "userInfo";
    public static final String PATH_UPLOAD_IMAGE_FILE = "upload";
    public static final String PATH_GAME_HELP = "www.baidu.com";
    public static final String PARAM_PERSONAL_INFO = "userInfoDto";
    public static final String PARAM_UID = "uid" ;
    public static final String PATH_OFTEN_PLAY_GAME_LIST = "/game/user/playTop";
    public static final String PARAM_UPLOAD_FILE = "uploadFile";
}
