/*
 * Shares to QQ friends and QQ Zone through the QQ SDK. check lazily creates the shared Tencent
 * instance from the configured QQ app id and reports whether QQ is installed; each share method
 * calls it first and does nothing if it fails. A started share stores its listener in a static
 * field, builds a Bundle of SDK parameters and hands it to the SDK with a QQShareListener, which
 * later reports the outcome to that stored listener and clears it. Because the field is shared, a
 * new share replaces the listener of one still pending.
 */
package com.torletor.share;

import android.app.Activity;
import android.os.Bundle;

import com.torletor.config.ConfigSetting;
import com.torletor.constanst.Constant;
import com.torletor.utils.Tools;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

class QQShareService {

    /**
     * Built on the first check that finds a non-empty app id, then reused by every later check and
     * share.
     */
    private static Tencent api = null;

    /**
     * Set when a share starts and cleared after its single report, either from the SDK callbacks
     * or from an early failure in the share methods.
     */
    private static ShareListener myShareFinishListener;

    private static final String PURE_TEXT = "QQ不支持纯文字分享";
    private static final String PURE_IMAGE = "QQ空间目前不支持发送纯图片";

    static boolean check(Activity activity) {
        try {
            if (api == null) {
                String appId = ConfigSetting.getQqId();
                // Returning before api is set means the next call reads the configured id again.
                if (Tools.isEmpty(appId)) {
                    return false;
                }
                api = Tencent.createInstance(appId, activity);
            }
            return api != null && api.isQQInstalled(activity);
        } catch (Exception e) {
            // Exceptions from creating the instance or querying installation are treated as QQ
            // being unavailable.
            return false;
        }
    }


    /**
     * QQ Zone needs a URL. Without one, the listener gets FAIL with a message saying either that
     * pure images are refused, when an image path is present, or that pure text is refused.
     */
    static void shareZone(final Activity activity, final String title, final String description, String imagePath,
                          String localImagePath, final String url, final ShareListener shareFinishListener) {
        try {
            if (check(activity)) {
                // Stored before branching so both the immediate failures below and the later SDK
                // callbacks report to the same listener.
                myShareFinishListener = shareFinishListener;

                Bundle params = new Bundle();
                if (Tools.notEmpty(url)) {
                    // The remote path goes first and the local path second; for example, imagePath
                    // a with an empty localImagePath gives a one-element list, and both empty give
                    // an empty list.
                    ArrayList<String> imageUrls = new ArrayList<>();
                    if (Tools.notEmpty(imagePath)) {
                        imageUrls.add(imagePath);
                    }
                    if (Tools.notEmpty(localImagePath)) {
                        imageUrls.add(localImagePath);
                    }
                    params.putInt("req_type", 1);
                    params.putString("title", title);
                    params.putString("targetUrl", url);
                    params.putString("summary", description);
                    params.putStringArrayList("imageUrl", imageUrls);
                    params.putString("appName", null);
                    api.shareToQzone(activity, params, new QQShareListener());
                } else {
                    if (Tools.notEmpty(imagePath) || Tools.notEmpty(localImagePath)) {
                        myShareFinishListener.shareFinish(Constant.FAIL, PURE_IMAGE);
                        myShareFinishListener = null;
                        return;
                    }

                    myShareFinishListener.shareFinish(Constant.FAIL, PURE_TEXT);
                    myShareFinishListener = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With a URL the request uses req_type 1 and attaches whichever image paths are present;
     * without one it needs at least one image path and uses req_type 5; with neither it fails at
     * once with PURE_TEXT. Title, summary, cflag 2 and appName are put on both paths.
     */
    static void shareFriend(final Activity activity, final String title, final String description, String imagePath,
                            String localImagePath, final String url, final ShareListener shareFinishListener) {
        try {
            if (check(activity)) {
                myShareFinishListener = shareFinishListener;

                Bundle params = new Bundle();
                params.putString("title", title);
                params.putString("summary", description);
                params.putInt("cflag", 2);
                params.putString("appName", null);
                if (Tools.notEmpty(url)) {
                    params.putInt("req_type", 1);
                    params.putString("targetUrl", url);
                    // Remote and local images go under separate keys here, so both can be sent,
                    // unlike the single list built for Zone.
                    if (Tools.notEmpty(imagePath)) {
                        params.putString("imageUrl", imagePath);
                    }
                    if (Tools.notEmpty(localImagePath)) {
                        params.putString("imageLocalUrl", localImagePath);
                    }
                    api.shareToQQ(activity, params, new QQShareListener());
                } else {
                    // Example: url, imagePath and localImagePath all empty end here with FAIL,
                    // while only localImagePath set goes on to the image request.
                    if (!Tools.notEmpty(imagePath) && !Tools.notEmpty(localImagePath)) {
                        myShareFinishListener.shareFinish(Constant.FAIL, PURE_TEXT);
                        myShareFinishListener = null;
                        return;
                    }
                    params.putInt("req_type", 5);
                    if (Tools.notEmpty(imagePath)) {
                        params.putString("imageUrl", imagePath);
                    }
                    if (Tools.notEmpty(localImagePath)) {
                        params.putString("imageLocalUrl", localImagePath);
                    }
                    api.shareToQQ(activity, params, new QQShareListener());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Forwards SDK callbacks to the stored listener as SUCCESS, FAIL or CANCEL, and consumes the
     * listener so each share reports only once.
     */
    private static class QQShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            //回调接口
            if (myShareFinishListener != null) {
                myShareFinishListener.shareFinish(Constant.SUCCESS, null);
                myShareFinishListener = null;
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (myShareFinishListener != null && uiError != null) {
                // The message is the error code followed directly by the SDK text with no
                // separator, so code -6 with text x gives -6x.
                myShareFinishListener.shareFinish(Constant.FAIL, uiError.errorCode + uiError.errorMessage);
                myShareFinishListener = null;
            }
        }

        @Override
        public void onCancel() {
            //取消回调
            if (myShareFinishListener != null) {
                myShareFinishListener.shareFinish(Constant.CANCEL, "cancle");
                myShareFinishListener = null;
            }
        }
    }
}
