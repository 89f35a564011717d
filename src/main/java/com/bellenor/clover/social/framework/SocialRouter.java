package com.bellenor.clover.social.framework;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.bellenor.clover.framework.router.IUIRouter;
import com.bellenor.clover.framework.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 社交模块路由实现
 */
class SocialRouter implements IUIRouter {
    private static SocialRouter instance;
    // 合法的host
    private static final List<String> VALID_HOST = new ArrayList<String>() {
        {
            // 单聊页面
            add("social_chat");
        }
    };

    /**
     * Built only through getInstance, so the route is registered when SocialApp first asks for the
     * instance.
     */
    private SocialRouter() {
        // 注册单聊页面路由
        Router.getInstance().registerRoute("social_chat", P2PMessageActivity.class);
    }

    /**
     * Lazy singleton with no synchronization: two threads calling this at once could each build an
     * instance and register the chat route twice.
     */
    public static SocialRouter getInstance() {
        if (instance == null) {
            instance = new SocialRouter();
        }
        return instance;
    }

    @Override
    public boolean openUri(@NonNull Context context, @NonNull Uri uri, Bundle bundle) {
        boolean res = true;
        String host = uri.getHost();
        // Only the social_chat host is handled, and it needs a bundle because the peer account is
        // read from it.
        if (Tools.isEmpty(host) || !host.equals("social_chat") || bundle == null) {
            res = false;
        } else {
            final String accountId = bundle.getString("accountId");
            final boolean isFromMatch = bundle.getBoolean("social_from_match", false);
            // A missing or empty accountId fails the call instead of opening a session with no
            // peer.
            if (Tools.isEmpty(accountId)) {
                res = false;
            } else {
                NimUIKit.startP2PSession(context, accountId, isFromMatch);
            }
        }
        return res;
    }

    /**
     * An empty string returns false without parsing; otherwise the result comes from the Uri
     * overload.
     */
    @Override
    public boolean openUri(@NonNull Context context, @Nullable String uriString, Bundle bundle) {
        boolean res = true;
        if (Tools.isEmpty(uriString)) {
            res = false;
        } else {
            res = openUri(context, Uri.parse(uriString), bundle);
        }
        return res;
    }

    @Override
    public boolean verifyUri(@NonNull Uri uri) {
        return Tools.equals("clover", uri.getScheme()) && Tools.notEmpty(uri.getHost())
                && VALID_HOST.contains(uri.getHost());
    }
}
