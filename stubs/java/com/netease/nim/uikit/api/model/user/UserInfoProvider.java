/*
 * Stand-in for the IM UI kit (outside code that cannot be had here), with the members the app
 * calls: a small working chat screen, list and adapter helpers, the view-holder bases the app's
 * custom messages extend, and the image picker. It runs on the in-memory IM SDK stand-in.
 */
package com.netease.nim.uikit.api.model.user;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.InMemoryCloud;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * IM user infos: the profiles that the app's backend registered with the IM; accounts without one
 * are left out.
 */
public class UserInfoProvider {

    public NimUserInfo getUserInfo(String account) {
        return InMemoryCloud.userInfo(account);
    }

    public void getUserInfoAsync(List<String> accounts, SimpleCallback<List<NimUserInfo>> callback) {
        List<NimUserInfo> infos = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = InMemoryCloud.userInfo(account);
            if (info != null) {
                infos.add(info);
            }
        }
        callback.onResult(true, infos, 200);
    }
}
