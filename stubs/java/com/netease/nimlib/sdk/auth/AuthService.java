/*
 * Stand-in for the IM SDK (outside code that cannot be had here, talking to an IM cloud that is a
 * server): an in-memory IM with accounts, friends, blacklists, messages, custom notifications and
 * system messages (friend requests), held in InMemoryCloud. Observers and callbacks run on the
 * main thread. A peer is played through NIMClient.runAs(account, ...).
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InMemoryCloud;
import com.netease.nimlib.sdk.InvocationFuture;

public class AuthService {
    /** Any non-empty account and token log in. */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || info.getAccount() == null || info.getAccount().isEmpty()
                || info.getToken() == null || info.getToken().isEmpty()) {
            return InvocationFuture.failure(302);
        }
        InMemoryCloud.login(info.getAccount());
        return InvocationFuture.success(info);
    }

    public void logout() {
        InMemoryCloud.logout();
    }
}
