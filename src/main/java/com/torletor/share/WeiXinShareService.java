/*
 * Shares to a WeChat chat or to the timeline scene through the WeChat open SDK. canShare lazily
 * builds the shared IWXAPI and checks registration and installation. shareFriend and shareZone
 * call it, store the listener, create the static request with its scene and transaction tag, and
 * then share fills in the message and sends it. share relies on req and api having been set by
 * those callers, so it cannot run first. The stored listener is not called on success here; it is
 * exposed through getWXShareListener.
 */
package com.torletor.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.torletor.config.ConfigSetting;
import com.torletor.constanst.Constant;
import com.torletor.utils.Tools;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

class WeiXinShareService {
    private static final String STRING_UNINSTALLED = "未安装微信客户端，请先安装";
    private static final String STRING_UNSUPPORED = "当前微信版本不支持分享功能，请升级到最新版";

    /**
     * The session tag goes with friend shares and the timeline tag with zone shares, set on
     * req.transaction.
     */
    private static final String TRANSACTION_CALL_BACK_WX_SESSION = "jsCallBack_wx_session";
    private static final String TRANSACTION_CALL_BACK_WX_TIMELINE = "jsCallBack_wx_timeline";

    /**
     * Created from the first activity passed to canShare and reused afterwards.
     */
    private static IWXAPI api = null;
    private static ShareListener listener;

    /**
     * Shared by the public share methods and share; each share call replaces it before share reads
     * it.
     */
    private static SendMessageToWX.Req req;

    public static ShareListener getWXShareListener() {
        return listener;
    }

    static boolean canShare(Activity activity) {
        try {
            if (api == null) {
                api = WXAPIFactory.createWXAPI(activity, ConfigSetting.getWxId(), true);
            }
            // Unlike the payment check, no minimum API level beyond a positive one is required,
            // and any exception counts as unavailable.
            return api.registerApp(ConfigSetting.getWxId()) && api.isWXAppInstalled() && api.getWXAppSupportAPI() > 0;
        } catch (Exception e) {
            return false;
        }
    }


    static void shareZone(Activity activity, String title, String description, String webpageUrl,
                          String imagePath, Bitmap image, Bitmap thumb, @NonNull ShareListener shareFinishListener) {
        try {
            if (canShare(activity)) {
                listener = shareFinishListener;

                req = new SendMessageToWX.Req();
                req.transaction = TRANSACTION_CALL_BACK_WX_TIMELINE;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;

                share(title, description, webpageUrl, imagePath, image, thumb);
            } else {
                // A missing client and a failed registration both report STRING_UNINSTALLED, since
                // canShare does not tell them apart.
                shareFinishListener.shareFinish(Constant.FAIL, STRING_UNINSTALLED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception reports FAIL with a null message.
            shareFinishListener.shareFinish(Constant.FAIL, null);
        }
    }


    static void shareFriend(Activity activity, String title, String description, String webpageUrl, String imagePath,
                            Bitmap image, Bitmap thumb, @NonNull ShareListener shareFinishListener) {
        try {
            if (canShare(activity)) {
                listener = shareFinishListener;
                req = new SendMessageToWX.Req();
                req.transaction = TRANSACTION_CALL_BACK_WX_SESSION;
                req.scene = SendMessageToWX.Req.WXSceneSession;

                share(title, description, webpageUrl, imagePath, image, thumb);
            } else {
                shareFinishListener.shareFinish(Constant.FAIL, STRING_UNINSTALLED);
            }
        } catch (Exception e) {
            shareFinishListener.shareFinish(Constant.FAIL, null);

            e.printStackTrace();
        }
    }

    private static void share(String title, String description, String webpageUrl, String imagePath, Bitmap image,
                              Bitmap thumb) {
        try {
            WXMediaMessage msg = new WXMediaMessage();
            //标题
            msg.title = title;
            //描述
            msg.description = description;

            // The content kind follows a fixed priority: a URL becomes a webpage, otherwise an
            // image, otherwise text. For example, a URL plus an image bitmap sends only the
            // webpage and drops the bitmap, though a thumb is still attached.
            if (Tools.notEmpty(webpageUrl)) {
                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = webpageUrl;
                msg.mediaObject = webPage;
            } else if (Tools.notEmpty(imagePath) || image != null) {
                WXImageObject imageObject = new WXImageObject();
                // A path wins over a bitmap when both are given, and the bitmap is then not
                // converted.
                if (Tools.notEmpty(imagePath)) {
                    imageObject.imagePath = imagePath;
                } else if (image != null) {
                    imageObject.imageData = Tools.bmpToByteArray(image, true);
                }
                msg.mediaObject = imageObject;
            } else {//pure text
                WXTextObject textObject = new WXTextObject();
                // The text body is the description; the title is carried only in msg.title.
                textObject.text = description;
                msg.mediaObject = textObject;
            }
            // Without a thumbnail the message goes without one.
            if (thumb != null) {
                msg.thumbData = Tools.bmpToByteArray(thumb, true);
            }
            req.message = msg;
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
