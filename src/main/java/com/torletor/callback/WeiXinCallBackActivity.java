/*
 * Receives WeChat SDK intents and lets the SDK dispatch them back to onResp. onResp maps the SDK
 * error code to a Constant result and hands it to the login, share or pay listener held by the
 * matching service. The activity finishes right after handling the intent, so it shows no UI of
 * its own.
 */
package com.torletor.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torletor.config.ConfigSetting;
import com.torletor.constanst.Constant;
import com.torletor.login.LoginListener;
import com.torletor.login.LoginService;
import com.torletor.pay.PayListener;
import com.torletor.pay.PayService;
import com.torletor.share.ShareListener;
import com.torletor.share.ShareService;

/**
 * 微信回调页：把授权、分享、支付的结果交给各自的监听器，然后关闭
 */
public class WeiXinCallBackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest launch when this activity instance is
        // reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, ConfigSetting.getWxId(), false).handleIntent(intent, this);
        // Finishes as soon as the intent has been handed to the SDK.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK maps to SUCCESS and only ERR_USER_CANCEL maps to CANCEL; every other code,
        // such as a denied authorization, becomes FAIL.
        int code = resp.errCode == BaseResp.ErrCode.ERR_OK ? Constant.SUCCESS
                : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? Constant.CANCEL : Constant.FAIL;
        // Auth responses are matched by class, while share and pay responses are matched by the
        // command type. Any other response type is not passed on.
        if (resp instanceof SendAuth.Resp) {
            // Each listener is fetched from its service at this point and skipped when the service
            // holds none.
            LoginListener listener = LoginService.getWXLoginListener();
            if (listener != null) {
                listener.loginFinish(code, resp.errStr, ((SendAuth.Resp) resp).code);
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            ShareListener listener = ShareService.getWXShareListener();
            if (listener != null) {
                listener.shareFinish(code, resp.errStr);
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayListener listener = PayService.getWXPayListener();
            if (listener != null) {
                listener.payFinish(code, resp.errStr);
            }
        }
    }
}
