/*
 * Helpers for game and connection custom messages in chat. They test IMMessage and RecentContact
 * attachments, drop such messages from a list and from local history, check robot accounts, and
 * copy a bundled game image out of assets. Two methods launch a game page: each builds query
 * params from the session's ids, merges them into the game URL, records the current game in
 * CacheInfo and opens the webview route through Router. The filter methods change the list they
 * are given, so callers must pass a list they own and may modify.
 */
package com.netease.nim.uikit.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.zenlenix.utils.UrlUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.custom.attachment.conn.ConnAttachment;
import com.netease.nim.uikit.custom.attachment.game.GameAcceptAttachment;
import com.netease.nim.uikit.custom.attachment.game.GameInvalidAttachment;
import com.netease.nim.uikit.custom.attachment.game.GameInviteAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.game.GameConstants;
import com.bellenor.clover.service.game.GameInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 包含一些feature
 */
public final class UIKitTools {
    /**
     * Sub-directory name for the copied game image, placed under the external cache dir or,
     * failing that, the internal files dir.
     */
    private static final String GAME_DIR = "GAME";

    /**
     * Returns the first custom message with a GameAcceptAttachment, or null for a null list or no
     * match; the list itself is not changed.
     */
    public static IMMessage containGameAckMsg(List<IMMessage> msgList) {
        if (msgList != null) {
            for (IMMessage message : msgList) {
                if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof GameAcceptAttachment) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * 创建文件夹
     */
    @NonNull
    private static File createGameImgDir(@NonNull Context context) {
        // .../android/data/<application package>/cache
        String filePath = context.getExternalCacheDir() == null ? context.getFilesDir().getAbsolutePath() + "/" + GAME_DIR : context.getExternalCacheDir().getAbsolutePath() + "/" + GAME_DIR;
        // getExternalCacheDir() returns null when shared storage is not available; the path then
        // falls back to the internal files dir, and both choices end in /GAME.
        File file = new File(filePath);
        // mkdirs creates any missing parents and does nothing when the directory already exists.
        file.mkdirs();

        return file;
    }

    /**
     * 从asset中获取文件，先检查是否存在，不存在则拷贝
     *
     * @return 游戏图片文件，拷贝失败返回null
     */
    @Nullable
    public static File fetchGameImgFile(@NonNull Context context) {
        // The copy runs only when the target is missing or is not a regular file; after one
        // successful copy, later calls reuse the file without reading the asset.
        File targetFile = new File(createGameImgDir(context), "social_mario.png");
        if (!targetFile.isFile() || !targetFile.exists()) {
            try {
                // A failure here is only logged; opening the FileOutputStream below creates the
                // file anyway when its directory exists.
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 拷贝; both streams are closed on every way out
            try (InputStream is = context.getAssets().open("game/social_mario.png");
                 OutputStream os = new FileOutputStream(targetFile)) {
                // The asset is copied in 1 KB chunks until read returns -1 at its end.
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // On any copy error null is returned, so callers never get a half-written file
                // handle, and the partial file goes so that the next call copies again.
                targetFile.delete();
                targetFile = null;
            }
        }

        return targetFile;
    }

    @NonNull
    public static List<IMMessage> filtInvalidGameMsg(@NonNull List<IMMessage> msgs) {
        // Collects custom messages with a GameInvalidAttachment and deletes each from local chat
        // history when MsgService is available. It then removes them from msgs and returns them.
        // Example: [text, invalid, invite] leaves [text, invite] in msgs and returns [invalid].
        List<IMMessage> invalidMsgs = new ArrayList<>();
        MsgService service = NIMClient.getService(MsgService.class);
        for (IMMessage msg : msgs) {
            if (msg.getMsgType() == MsgTypeEnum.custom && msg.getAttachment() instanceof GameInvalidAttachment) {
                invalidMsgs.add(msg);
                if (service != null) {
                    service.deleteChattingHistory(msg);
                }
            }
        }
        // Removal happens after the loop because removing inside the for-each would throw
        // ConcurrentModificationException; removeAll matches entries with equals.
        msgs.removeAll(invalidMsgs);
        return invalidMsgs;
    }

    public static void filtSendConnectionMsg(@NonNull List<IMMessage> msgs) {
        List<IMMessage> invalidMsgs = new ArrayList<>();
        MsgService service = NIMClient.getService(MsgService.class);
        for (IMMessage msg : msgs) {
            // Only outgoing connection messages are dropped; incoming ConnAttachment messages stay
            // both in the list and in history.
            if (msg.getMsgType() == MsgTypeEnum.custom && msg.getDirect() == MsgDirectionEnum.Out && msg.getAttachment() instanceof ConnAttachment) {
                invalidMsgs.add(msg);
                if (service != null) {
                    service.deleteChattingHistory(msg);
                }
            }
        }
        msgs.removeAll(invalidMsgs);
    }

    /**
     * Same collect, delete and remove pattern for accepted-game messages in either direction, but
     * nothing is returned.
     */
    public static void filtAckGameMsg(@NonNull List<IMMessage> msgs) {
        List<IMMessage> invalidMsgs = new ArrayList<>();
        MsgService service = NIMClient.getService(MsgService.class);
        for (IMMessage msg : msgs) {
            if (msg.getMsgType() == MsgTypeEnum.custom && msg.getAttachment() instanceof GameAcceptAttachment) {
                invalidMsgs.add(msg);
                if (service != null) {
                    service.deleteChattingHistory(msg);
                }
            }
        }
        msgs.removeAll(invalidMsgs);
    }

    /**
     * 判断指定的属性账号是否是机器人账号
     */
    public static boolean isPeerRobot(@Nullable String peerId){
        // True only for a non-empty id listed in the cached robot list; an empty id, a null list
        // or an empty list gives false.
        boolean isRobot = false;
        if(!Tools.isEmpty(peerId)){
            List<String> robotList = CacheInfo.getInstance().getRobotList();
            if(robotList != null && robotList.size() > 0){
                isRobot = robotList.contains(peerId);
            }
        }
        return isRobot;
    }

    /**
     * Each of these predicates checks for the custom type first and then the attachment's class;
     * instanceof is false for a null attachment, so such entries return false.
     */
    public static boolean isGameInviteMsg(@NonNull IMMessage message) {
        return message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof GameInviteAttachment;
    }

    public static boolean isGameAcceptRecentContact(@NonNull RecentContact contact) {
        return contact.getMsgType() == MsgTypeEnum.custom && contact.getAttachment() instanceof GameAcceptAttachment;
    }

    public static boolean isGameInviteRecentContact(@NonNull RecentContact contact) {
        return contact.getMsgType() == MsgTypeEnum.custom && contact.getAttachment() instanceof GameInviteAttachment;
    }

    public static boolean isConnectionRecentContact(@NonNull RecentContact contact) {
        return contact.getMsgType() == MsgTypeEnum.custom && contact.getAttachment() instanceof ConnAttachment;
    }

    public static boolean isGameInvalidMsg(@NonNull IMMessage msg) {
        return msg.getMsgType() == MsgTypeEnum.custom && msg.getAttachment() instanceof GameInvalidAttachment;
    }

    public static boolean isGameInvalidRecentContact(@NonNull RecentContact contact) {
        return contact.getMsgType() == MsgTypeEnum.custom && contact.getAttachment() instanceof GameInvalidAttachment;
    }

    public static boolean isConnectionMsg(@NonNull IMMessage msg) {
        return msg.getMsgType() == MsgTypeEnum.custom && msg.getAttachment() instanceof ConnAttachment;
    }


    public static void goToMatchGame(Context context, String roomId, String opponentId, GameInfo gameInfo) {
        // Returns silently when the context, gameInfo, roomId, opponentId or the game URL is
        // missing. Otherwise it sends playType 0, isAddScore "1" and the game's own type.
        if (context == null || gameInfo == null || Tools.isEmpty(roomId) || Tools.isEmpty(opponentId) || Tools.isEmpty(gameInfo.getGameUrl())) {
            return;
        }

        HashMap<String, String> param = new HashMap<>();
        // accountId is the account NimUIKit reports at call time; all values are strings, so
        // numbers pass through String.valueOf.
        param.put("accountId", NimUIKit.getAccount());
        param.put("gameId", gameInfo.getGameId());
        param.put("roomId", roomId);
        param.put("opponentId", opponentId);
        param.put("playType", String.valueOf(0));
        param.put("gameType", String.valueOf(gameInfo.getType()));
        param.put("isAddScore", "1");

        String url = UrlUtils.mergeUrlParams(gameInfo.getGameUrl(), param);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isGame", true);

        // The current game is stored before routing, so it is already set when openUri runs.
        CacheInfo.getInstance().setCurrentGame(gameInfo);
        Router.getInstance().openUri(context, "clover://webview", bundle);
    }

    public static void goToIMGame(Context context, String gameId, String roomId, String opponentId, @GameConstants.PLAY_TYPE int playType, String url) {
        // Unlike goToMatchGame, the URL and playType come from the caller, gameType is fixed at 1
        // and isAddScore at "0", and there is no GameInfo to check up front.
        if (context == null || Tools.isEmpty(gameId) || Tools.isEmpty(roomId) || Tools.isEmpty(opponentId) || Tools.isEmpty(url)) {
            return;
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("accountId", NimUIKit.getAccount());
        param.put("gameId", gameId);
        param.put("roomId", roomId);
        param.put("opponentId", opponentId);
        param.put("playType", String.valueOf(playType));
        param.put("isAddScore", "0");
        param.put("gameType", String.valueOf(1));


        String gameUrl = UrlUtils.mergeUrlParams(url, param);

        Bundle bundle = new Bundle();
        bundle.putString("url", gameUrl);
        bundle.putBoolean("isGame", true);

        // The current game is set only when gameId is found in the cached list; otherwise
        // CacheInfo keeps its previous value and the webview still opens.
        GameInfo info = SocialUtils.fetchGameInfoById(gameId);
        if (info != null) {
            CacheInfo.getInstance().setCurrentGame(info);
        }

        Router.getInstance().openUri(context, "clover://webview", bundle);
    }
}
