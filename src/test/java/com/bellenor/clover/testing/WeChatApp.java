package com.bellenor.clover.testing;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat app as the tests play it: put on the device when a test asks, it is handed the app's
 * requests and answers through its SDK's own message channel.
 */
public final class WeChatApp {

    private static final String PACKAGE = "com.tencent.mm";

    private WeChatApp() {
    }

    /** Installs WeChat, signed as its SDK checks and at the SDK level it reports, able to pay. */
    public static void install() throws Exception {
        // The signature the SDK expects, read from the SDK itself, so its signature check accepts
        // this package.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = PACKAGE;
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = PACKAGE;
        wechat.applicationInfo.metaData = new Bundle();
        // Reports the SDK level this SDK was built with, so its version checks for paying pass.
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        // The pay entry class is named in the metadata, as the SDK looks for it there.
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PACKAGE + ".PayEntry");
        // Without this install the app finds WeChat missing, as PayWithoutWeChatTest shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Waits until the app hands WeChat a request, and answers the request's fields. */
    public static Bundle awaitRequest() throws Exception {
        final Bundle[] found = new Bundle[1];
        AppDriver.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent;
                // Other activities queued before the WeChat one are dropped.
                while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName())) {
                        // The extras hold the request's fields, for PayReq or SendAuth.Req
                        // fromBundle to read.
                        found[0] = intent.getExtras();
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Sends an answer to the app's entry activity, as WeChat does after the user acts, and runs it. */
    public static Activity answer(BaseResp resp, Class<? extends Activity> entry) throws Exception {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.bellenor.clover";
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        // A context reporting WeChat's package, so the message reads as sent by WeChat.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
        // The SDK only asks for the entry activity; launching it runs the app's handling of the
        // answer.
        return AppDriver.launch(AppDriver.awaitStarted(entry));
    }
}
