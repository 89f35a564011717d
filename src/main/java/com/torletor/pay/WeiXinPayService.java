/*
 * Sends payment requests to the WeChat client through its open SDK. isPaySupported lazily builds
 * the shared IWXAPI, and it must have run before weiXinPay, which uses that instance without
 * creating it; PayService keeps this order. The listener of the latest request is kept in a static
 * field so other code can fetch it through getWXPayListener.
 */
package com.torletor.pay;

import android.app.Activity;

import com.torletor.config.ConfigSetting;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

class WeiXinPayService {

    /**
     * Created once, from the first activity passed to isPaySupported, and reused for every later
     * check and request.
     */
    private static IWXAPI api = null;

    /**
     * Overwritten by each accepted request, so only the latest payment's listener can be reached.
     */
    private static PayListener payListener;

    public static PayListener getWXPayListener(){
        return payListener;
    }


    public static boolean isPaySupported(Activity activity) {
        try {
            if (api == null) {
                api = WXAPIFactory.createWXAPI(activity, ConfigSetting.getWxId(), true);
            }
            // 判断是否安装微信、是否支持跳转api、是否支持支付
            return api.registerApp(ConfigSetting.getWxId()) && api.isWXAppInstalled() && api.getWXAppSupportAPI() > 0 &&
                    api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        } catch (Exception e) {
            // Any SDK exception, whether from creation, registration or the version queries,
            // counts as unsupported.
            return false;
        }
    }

    static void weiXinPay(Activity activity, PayParamsBean payRequest, PayListener listener) {
        // Other PayParamsBean types are ignored: no request is sent and the listener is not
        // stored.
        if (payRequest instanceof WeiXinPayParamsBean) {
            payListener = listener;
            WeiXinPayParamsBean wxPayRequest = (WeiXinPayParamsBean) payRequest;
            PayReq req = new PayReq();                                                               //调起微信支付的对象
            // The app id comes from ConfigSetting, the same id the api was registered with, not
            // from the request bean.
            req.appId = ConfigSetting.getWxId();                                                  //appId
            req.partnerId = wxPayRequest.getPartnerId();                                             //微信支付分配的商户号
            req.prepayId = wxPayRequest.getPrepayId();                                               //预支付交易回话ID
            req.nonceStr = wxPayRequest.getNonceStr();                                               //随机字符串
            req.timeStamp = wxPayRequest.getTimeStamp();                                             //时间戳
            req.packageValue = wxPayRequest.getPackageValue();
            req.sign = wxPayRequest.getSign();                                                       //签名
            req.extData = wxPayRequest.getExtData();                                                 //extData
            api.sendReq(req);
        }
    }
}
