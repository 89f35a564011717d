/*
 * Adds an invite-to-game entry to the chat actions. On click it lists the games cached in
 * CacheInfo in a bottom dialog. When one is picked, it sends the chat peer a P2P custom message
 * carrying a game-invite attachment in the START state. With no cached games it only shows the
 * network tip.
 */
package com.bellenor.clover.social.service;

import android.content.Context;

import com.bellenor.clover.R;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.game.GameInfo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.custom.attachment.game.GameInviteAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.zenlenix.utils.Tools;
import com.zenlenix.widget.BottomSelectDialog;
import com.zenlenix.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天中的“邀请游戏”：从缓存的游戏列表选一个，向对方发出游戏邀请
 */
class GameInviteAction implements NimUIKit.SessionAction {

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.social_invite_game);
    }

    @Override
    public void onClick(Context context, final String account) {
        // Held in a final local so the dialog's positions index the same list that built the
        // names, even if the cache is later replaced.
        final List<GameInfo> games = CacheInfo.getInstance().getGameInfoList();
        if (games == null || games.isEmpty()) {
            CustomToast.show(Tools.getString(R.string.tip_bad_network));
            return;
        }
        // Names follow the list order, so position i in the dialog maps to games.get(i).
        List<String> names = new ArrayList<>();
        for (GameInfo game : games) {
            names.add(game.getGameName());
        }
        final BottomSelectDialog dialog = new BottomSelectDialog(context, names);
        dialog.setItemListener(new BottomSelectDialog.ItemListener() {
            @Override
            public void onItemClick(int position) {
                // Dismisses the dialog before sending, so the sheet closes whatever the send does.
                dialog.dismiss();
                invite(account, games.get(position));
            }
        });
        dialog.show();
    }

    /** The invite starts now; the peer has 60 s to take it. */
    static void invite(String account, GameInfo game) {
        GameInviteAttachment attachment = new GameInviteAttachment();
        attachment.setGameId(game.getGameId());
        attachment.setGameUrl(game.getGameUrl());
        attachment.setName(game.getGameName());
        attachment.setPicUrl(game.getSquareUrl());
        attachment.setPeerType(0);
        attachment.setState(GameInviteAttachment.START);
        // The sender's wall-clock time in milliseconds, which starts the window given in the
        // method comment.
        attachment.setSendTime(System.currentTimeMillis());
        // The false argument marks this as a first send, not a resend.
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment), false);
    }
}
