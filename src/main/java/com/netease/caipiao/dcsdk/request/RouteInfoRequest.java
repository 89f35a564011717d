/*
 * Gathers the app key, version code, SDK level, session id, device id and current time, posts them
 * as a form to the route-info endpoint, and hands the reply to RouteInfoResponseHandler.
 * RouteParams collects the values, and the constructor copies them into the request's fields.
 * requestRouteInfo then enqueues the call so it runs on OkHttp's threads. The static initialize
 * entry point builds and sends such a request, and skips the work once the static flag is set.
 */
package com.netease.caipiao.dcsdk.request;

import android.os.Build;
import android.text.TextUtils;

import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.utils.AndroidVersionHelper;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RouteInfoRequest {
    private final String appKey;
    private final String appVersion;
    private final String systemVersion;
    private String sessionId = "";
    private String deviceId = "";
    private String clientTime = "";

    private OkHttpClient client;

    public RouteInfoRequest(RouteParams builder) {
        this.appKey = builder.appKey;
        this.appVersion = builder.appVersion;
        this.systemVersion = builder.systemVersion;
        this.sessionId = builder.sessionId;
        this.deviceId = builder.deviceId;
        this.clientTime = builder.clientTime;
    }

    /**
     * Adds nothing to ResultCallback; onResult(boolean) gets true only after the reply has been
     * parsed and loaded.
     */
    public interface RouteInfoCallback extends ResultCallback {

    }

    /**
     * Volatile so a value set on one thread is seen by callers on other threads. It is set before
     * the request is sent, so a later call finds it set and returns, even while the first request
     * is still in flight.
     */
    static volatile boolean initialized = false;

    public static void initialize() {
        if (!initialized) {
            /**
             * KVC下发
             */
            int appVersion = AndroidVersionHelper.getVersionCode(Sprite.getInstance().getApplicationContext());

            RouteParams builder = new RouteParams(Sprite.getInstance().getAppKey(),
                    Integer.toString(appVersion),
                    Integer.toString(Build.VERSION.SDK_INT));
            builder.setSessionId(Sprite.getInstance().getSessionId());
            builder.setDeviceId(Sprite.getInstance().getDeviceId());
            builder.setClientTime(String.valueOf(System.currentTimeMillis()));

            RouteInfoRequest routeInfoRequest = new RouteInfoRequest(builder);
            initialized = true;
            routeInfoRequest.requestRouteInfo(new DefaultRouteInfoCallback());
        }
    }

    /**
     * Returns false without touching the network when callback is null. Otherwise true means only
     * that the call was enqueued, and the outcome arrives later through callback.onResult. Each
     * call creates a new OkHttpClient and stores it in client.
     */
    public boolean requestRouteInfo(RouteInfoCallback callback) {
        if (callback == null) {
            return false;
        }
        client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("appKey", appKey)
                .add("appVersion", appVersion)
                .add("systemVersion", systemVersion)
                .add("sessionId", sessionId)
                .add("deviceId", deviceId)
                .add("clientTime", clientTime);
        FormBody body = formBuilder.build();
        Request request = new Request.Builder()
                .url(Sprite.getInstance().getSchemeAndDomainName() + "/2/view/route/info")
                .post(body)
                .build();
        client.newCall(request).enqueue(new RouteInfoResponseHandler(this, callback));
        return true;
    }

    public static final class RouteParams {
        private final String appKey;
        private final String appVersion;
        private final String systemVersion;
        private String sessionId = "";
        private String deviceId = "";
        private String clientTime = "";

        public RouteParams(String appKey, String appVersion, String systemVersion) {
            this.appKey = appKey;
            this.appVersion = appVersion;
            this.systemVersion = systemVersion;
        }

        /**
         * Null or empty values are ignored, so the field keeps its default empty string and no
         * null reaches the form body. The same rule holds for setDeviceId and setClientTime.
         */
        RouteParams setSessionId(String sessionId) {
            if (!TextUtils.isEmpty(sessionId)) {
                this.sessionId = sessionId;
            }
            return this;
        }

        RouteParams setDeviceId(String deviceId) {
            if (!TextUtils.isEmpty(deviceId)) {
                this.deviceId = deviceId;
            }
            return this;
        }

        RouteParams setClientTime(String clientTime) {
            if (!TextUtils.isEmpty(clientTime)) {
                this.clientTime = clientTime;
            }
            return this;
        }

    }
}
