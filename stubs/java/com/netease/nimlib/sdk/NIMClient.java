/*
 * Stand-in for the IM SDK (outside code that cannot be had here, talking to an IM cloud that is a
 * server): an in-memory IM with accounts, friends, blacklists, messages, custom notifications and
 * system messages (friend requests), held in InMemoryCloud. Observers and callbacks run on the
 * main thread. A peer is played through NIMClient.runAs(account, ...).
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public final class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    private NIMClient() {
    }

    /** Starts the SDK, logged in at once when a saved login is given. */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        if (loginInfo != null) {
            InMemoryCloud.login(loginInfo.getAccount());
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            services.put(type, service);
        }
        return (T) service;
    }

    public static StatusCode getStatus() {
        // Only LOGINED or UNLOGIN here; the real SDK also reports LOGINING and other states.
        return InMemoryCloud.loggedIn != null ? StatusCode.LOGINED : StatusCode.UNLOGIN;
    }

    /** Makes the calls in action act for account, as a peer on another device would. */
    public static void runAs(String account, Runnable action) {
        synchronized (InMemoryCloud.class) {
            InMemoryCloud.actingAs = account;
        }
        try {
            action.run();
        } finally {
            synchronized (InMemoryCloud.class) {
                InMemoryCloud.actingAs = null;
            }
        }
    }
}
