/*
 * Stand-in for the IM UI kit (outside code that cannot be had here), with the members the app
 * calls: a small working chat screen, list and adapter helpers, the view-holder bases the app's
 * custom messages extend, and the image picker. It runs on the in-memory IM SDK stand-in.
 */
package com.netease.nim.uikit.api.model.user;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** IM user infos, cached once fetched; the in-memory IM names each account by its id. */
public class UserInfoProvider {
    private final Map<String, NimUserInfo> cache = new HashMap<>();

    public synchronized NimUserInfo getUserInfo(String account) {
        return cache.get(account);
    }

    public void getUserInfoAsync(List<String> accounts, SimpleCallback<List<NimUserInfo>> callback) {
        List<NimUserInfo> infos = new ArrayList<>();
        synchronized (this) {
            for (String account : accounts) {
                NimUserInfo info = new NimUserInfo(account, account);
                cache.put(account, info);
                infos.add(info);
            }
        }
        callback.onResult(true, infos, 200);
    }
}
