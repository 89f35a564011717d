/*
 * Declares the instant-messaging contract: IM login and logout, UI kit setup and its Fragment,
 * robot detection, room connection and play-again messages, and friend and blacklist management.
 * Methods that take an IIMCallback report through it, while queries such as isMyFriend,
 * isInBlackList and getRelationShip return their answer directly.
 */
package com.bellenor.clover.service.social;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bellenor.clover.service.game.GameInfo;

import java.util.Set;

public interface IIMService {

    /**
     * Single result hook for the login, friend and blacklist calls: success gives the outcome, and
     * errMsg may be null.
     */
    interface IIMCallback {
        void onResult(boolean success, @Nullable String errMsg);
    }

    /**
     * 是否已经登录IM
     */
    boolean isIMLogin();

    /**
     * 初始化UIKit
     */
    void initUIKit(@NonNull final Context context);

    /**
     * Returns the IM user interface as a support-library Fragment.
     */
    Fragment getIMFragment();

    /**
     * 登录IM
     */
    void login(@NonNull String userId, @NonNull String token, @NonNull IIMCallback iimCallback);

    /**
     * 是否为机器人
     */
    boolean isPeerRobot(@Nullable final String userId);

    /**
     * 发送连接性的消息
     */
    void sendConnection(@NonNull final String roomId);

    /**
     * 发送再来一局邀请
     */
    boolean sendGameAgain(@NonNull String inviteeId, @NonNull String gameId,
                          @GameInfo.GAME_TYPE int gameType);

    /**
     * 登出IM
     */
    void logout();

    /**
     * 获取与指定用户的关系
     */
    @SocialConstants.RELATIONSHIP
    int getRelationShip(@NonNull String userId);

    /**
     * 添加好友
     */
    void addFriend(@NonNull String userId, @NonNull String msg, @NonNull IIMCallback iimCallback);

    /**
     * 回复好友添加邀请
     *
     * @param userId 用户id
     */
    void ackAddFriend(@NonNull String userId, boolean isAccept, @NonNull IIMCallback iimCallback);

    /**
     * 是否是好友
     */
    boolean isMyFriend(@NonNull String userId);

    /**
     * 删除好友
     */
    void deleteFriend(@NonNull String userId, @NonNull IIMCallback iimCallback);

    /**
     * 是否在黑名单
     */
    boolean isInBlackList(@NonNull String userId);

    /**
     * 添加至黑名单
     */
    void addToBlackList(@NonNull String userId, @NonNull IIMCallback iimCallback);

    /**
     * 从黑名单中移除
     */
    void removeFromBlackList(@NonNull String userId, @NonNull IIMCallback iimCallback);

    /**
     * Returns the add-friend invitation ids as a Set, so no id appears twice.
     */
    Set<String> getAddFriendInviteSet();
}
