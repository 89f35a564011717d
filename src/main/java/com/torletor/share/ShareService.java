/*
 * Public entry point for social sharing: share picks a target from the type constant, unpacks the
 * ShareBean and routes to QQShareService or WeiXinShareService. Each private path first checks
 * that the target can take the content and fails at once with SHARE_ERROR otherwise. QQ paths also
 * check the content, requiring a URL for Zone and a URL or remote image path for friends, while
 * the WeChat paths check only the client. The public can methods expose these checks, and
 * getWXShareListener exposes the listener of the latest WeChat share.
 */
package com.torletor.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.IntDef;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.torletor.constanst.Constant;
import com.torletor.type.ShareBean;
import com.torletor.utils.Tools;

import java.lang.annotation.Retention;

import static java.lang.annotation.RetentionPolicy.SOURCE;

@Keep
public class ShareService {
    private static final String SHARE_ERROR = "无法分享";

    public static final int SHARE_QQ_ZONE = 0;
    public static final int SHARE_QQ_FRIEND = 1;
    public static final int SHARE_WX_ZONE = 2;
    public static final int SHARE_WX_FRIEND = 3;

    @IntDef({SHARE_QQ_ZONE, SHARE_QQ_FRIEND, SHARE_WX_ZONE, SHARE_WX_FRIEND})
    @Retention(SOURCE)
    public @interface SHARE_TYPE {
    }

    public static void share(@NonNull Activity activity, @SHARE_TYPE int type, @NonNull ShareBean share, @NonNull ShareListener listener) {
        // Values outside the four constants match no case, and the listener is never called.
        switch (type) {
            case SHARE_QQ_ZONE:
                shareQQZone(activity, share.getTitle(), share.getContent(), share.getImagePath(),
                        share.getLocalImagePath(), share.getUrl(), listener);
                break;
            case SHARE_QQ_FRIEND:
                shareQQFriend(activity, share.getTitle(), share.getContent(), share.getImagePath(),
                        share.getLocalImagePath(), share.getUrl(), listener);
                break;
            case SHARE_WX_FRIEND:
                // The WeChat helpers take url before imagePath, the reverse of the QQ order, and
                // receive the bitmaps where the QQ ones receive the local image path.
                shareWXFriend(activity, share.getTitle(), share.getContent(), share.getUrl(),
                        share.getImagePath(), share.getImage(), share.getThumb(), listener);
                break;
            case SHARE_WX_ZONE:
                shareWXZone(activity, share.getTitle(), share.getContent(), share.getUrl(),
                        share.getImagePath(), share.getImage(), share.getThumb(), listener);
                break;
        }
    }

    public static boolean canShareQQ(Activity activity) {
        return QQShareService.check(activity);
    }

    private static void shareQQFriend(Activity activity, String title, String description, String imagePath,
                                      String localImagePath, String url, @NonNull ShareListener myShareFinishListener) {
        // A localImagePath alone does not pass this check, so a share with only a local image and
        // no URL or remote path fails here with SHARE_ERROR.
        if (canShareQQFriend(activity, url, imagePath)) {
            QQShareService.shareFriend(activity, title, description, imagePath, localImagePath, url, myShareFinishListener);
        } else {
            myShareFinishListener.shareFinish(Constant.FAIL, SHARE_ERROR);
        }
    }

    private static void shareQQZone(Activity activity, String title, String description, String imagePath,
                                    String localImagePath, String url, @NonNull ShareListener myShareFinishListener) {
        // Zone requires a URL here, so QQShareService.shareZone is only reached with a non-empty
        // url.
        if (canShareQQZone(activity, url)) {
            QQShareService.shareZone(activity, title, description, imagePath, localImagePath, url, myShareFinishListener);
        } else {
            myShareFinishListener.shareFinish(Constant.FAIL, SHARE_ERROR);
        }
    }


    /**
     * As on the QQ paths, an unavailable WeChat fails at once with SHARE_ERROR.
     */
    private static void shareWXFriend(Activity activity, String title, String description, String url, String imagePath,
                                      Bitmap image, Bitmap thumb, @NonNull ShareListener listener) {
        // WeiXinShareService runs canShare again itself, so each WeChat share registers the app
        // and queries the client twice.
        if (canShareWX(activity)) {
            WeiXinShareService.shareFriend(activity, title, description, url, imagePath, image, thumb, listener);
        } else {
            listener.shareFinish(Constant.FAIL, SHARE_ERROR);
        }
    }


    private static void shareWXZone(Activity activity, String title, String description, String url, String imagePath,
                                    Bitmap image, Bitmap thumb, @NonNull ShareListener listener) {
        if (canShareWX(activity)) {
            WeiXinShareService.shareZone(activity, title, description, url, imagePath, image, thumb, listener);
        } else {
            listener.shareFinish(Constant.FAIL, SHARE_ERROR);
        }
    }

    private static boolean canShareQQFriend(Activity activity, String url, String imagePath) {
        // Content is tested before check, so empty content fails without creating the Tencent
        // instance.
        return (Tools.notEmpty(url) || Tools.notEmpty(imagePath)) && QQShareService.check(activity);
    }

    private static boolean canShareQQZone(Activity activity, String url) {
        return Tools.notEmpty(url) && QQShareService.check(activity);
    }

    public static boolean canShareWX(Activity activity) {
        return WeiXinShareService.canShare(activity);
    }

    /**
     * Null until a WeChat share has started; after that it is the listener of the latest one.
     */
    public static ShareListener getWXShareListener() {
        return WeiXinShareService.getWXShareListener();
    }
}
