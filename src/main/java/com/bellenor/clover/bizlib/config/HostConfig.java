package com.bellenor.clover.bizlib.config;

import android.support.annotation.NonNull;

public final class HostConfig {

    /**
     * The scheme already includes the "://" separator, so the host values must not repeat it.
     */
    private static String scheme          = "https://";
    @NonNull
    private static String apiHost         = "api.app.example";
    @NonNull
    private static String ucHost          = "uc.app.example";
    @NonNull
    private static String wapHost         = "wap.app.example";
    @NonNull
    private static String srvHost         = "srv.app.example";
    @NonNull
    private static String apiGameHost     = "api.game.app.example";
    @NonNull
    private static String gameHost     	  = "game.app.example";

    public static String getScheme() {
        return scheme;
    }

    @NonNull
    public static String getApiHost() {
        return apiHost;
    }

    @NonNull
    public static String getUcHost() {
        return ucHost;
    }

    @NonNull
    public static String getWapHost() {
        return wapHost;
    }

    @NonNull
    public static String getSrvHost() {
        return srvHost;
    }

    @NonNull
    public static String getApiGameHost() {
        return apiGameHost;
    }

    @NonNull
    public static String getGameHost() {
        return gameHost;
    }
}
