/*
 * Defines the JSON wire format for social custom notifications: each payload carries an integer
 * under "type", and subclasses add their own fields. packData writes the type, then lets the
 * subclass add its fields through fillData. parse reads the type, creates the matching subclass
 * and hands it the parsed object through fromJson. ofGameAgainInfo turns a notification into a
 * GameAgainInfo for other code. A new notification kind needs a NotificationType value, a case in
 * parse and a subclass.
 */
package com.netease.nim.uikit.custom.notification;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlenix.utils.Tools;
import com.netease.nim.uikit.custom.notification.gameagain.GameAgainNotification;
import com.netease.nim.uikit.custom.notification.gameagain.GameAgainQuitNotification;
import com.netease.nim.uikit.custom.notification.gameagain.GameAgainReplyNotification;
import com.bellenor.clover.service.social.GameAgainInfo;

/**
 * 社交互动自定义通知格式
 */
public abstract class SocialNotification {

    public static final String KEY_TYPE = "type";
    /**
     * Set by the subclass constructor to the same constant that parse switches on, so a parsed
     * object's type matches the JSON it came from.
     */
    protected int type;

    public SocialNotification(int type) {
        this.type = type;
    }

    /**
     * 仅解析本条自定义通知里携带的指定的通用关键名称 {@link #KEY_TYPE}和指定的关键字<br/>
     * 具体的其他数据由实现类自己解析
     */
    @Nullable
    public static SocialNotification parse(String jsonString) {
        // Stays null for empty input, an unknown type, or an exception before a subclass is
        // picked. Example: {"type":3} gives a GameAgainQuitNotification, while {"type":9} or
        // malformed text gives null.
        SocialNotification notificationObj = null;
        try {
            if (!Tools.isEmpty(jsonString)) {
                JSONObject json = JSON.parseObject(jsonString);
                // getInteger yields an Integer; when the key is missing the unboxing to int
                // throws, and the catch below turns that into a null result.
                int type = json.getInteger(KEY_TYPE);
                switch (type) {
                    case NotificationType.GAME_AGAIN_TYPE:
                        notificationObj = new GameAgainNotification();
                        break;
                    case NotificationType.GAME_AGAIN_REPLY_TYPE:
                        notificationObj = new GameAgainReplyNotification();
                        break;
                    case NotificationType.GAME_AGAIN_QUIT_TYPE:
                        notificationObj = new GameAgainQuitNotification();
                        break;
                    default:
                        break;
                }
                if (notificationObj != null) {
                    notificationObj.fromJson(json);
                }
            }
        } catch (Exception e) {
        }

        return notificationObj;
    }

    /**
     * 打包
     */
    public String packData() {
        // The type is put before fillData runs, so subclasses only add their own keys. Example: a
        // GameAgainQuitNotification packs to {"type":3}.
        JSONObject json = new JSONObject();
        json.put(KEY_TYPE, type);
        fillData(json);
        return json.toJSONString();
    }

    /**
     * Each subclass returns a new GameAgainInfo with its own type code and whichever ids it
     * carries.
     */
    @NonNull
    public abstract GameAgainInfo ofGameAgainInfo();

    protected abstract void fillData(@NonNull JSONObject json);

    protected abstract void fromJson(@NonNull JSONObject json);
}
