/*
 * Static lookups against the game list cached in CacheInfo, plus formatting of unread counts for
 * display. Both lookups scan the cached list in order and stop at the first entry whose game id
 * equals the given one. They return null when the id is empty, the cached list is null or empty,
 * or nothing matches.
 */
package com.netease.nim.uikit.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.game.GameInfo;

import java.util.List;

/**
 * 组件各种数据收集点
 */
public class SocialUtils {
    private static final int RECORD_LIMIT = 100;
    private static final String RECORD_MAX = "99+";

    /**
     * 根据游戏id找到url
     */
    @Nullable
    public static String fetchGameUrlById(String gameId, int type) {
        // Returns the matched entry's URL as stored, so a match whose URL is null also yields
        // null.
        String url = null;
        if (!Tools.isEmpty(gameId)) {
            List<GameInfo> gameInfoList = CacheInfo.getInstance().getGameInfoList();
            if (gameInfoList != null && gameInfoList.size() > 0) {
                for (GameInfo info : gameInfoList) {
                    // gameId is the receiver of equals, so a cached entry with a null id simply
                    // fails to match.
                    if (gameId.equals(info.getGameId())) {
                        url = info.getGameUrl();
                        break;
                    }
                }
            }
        }

        return url;
    }

    @Nullable
    public static GameInfo fetchGameInfoById(String gameId) {
        GameInfo gameInfo = null;
        if (!Tools.isEmpty(gameId)) {
            List<GameInfo> gameInfoList = CacheInfo.getInstance().getGameInfoList();
            if (gameInfoList != null && gameInfoList.size() > 0) {
                for (GameInfo info : gameInfoList) {
                    if (gameId.equals(info.getGameId())) {
                        gameInfo = info;
                        break;
                    }
                }
            }
        }
        return gameInfo;
    }

    @NonNull
    public static String getUnreadCount(int count) {
        // Examples: 0 or -3 give "", 7 gives "7", 99 gives "99", and 100 or more give "99+".
        if (count <= 0) {
            return "";
        } else if (count >= RECORD_LIMIT) {
            return RECORD_MAX;
        } else {
            return String.valueOf(count);
        }
    }
}
