/*
 * Reads the patch info JSON stored under the preference "patch_info" and says whether it holds a
 * version. getAuthInfo gives null for a missing or empty preference and otherwise whatever
 * JsonAgent.deserialize returns.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zenlenix.json.JsonAgent;
import com.zenlenix.type.PatchInfo;

/**
 * The HTTP auth that web pages get: the patch info kept under the preference "patch_info".
 */
public final class HttpAuthHelper {

    private static final HttpAuthHelper instance = new HttpAuthHelper();

    private HttpAuthHelper() {
    }

    public static HttpAuthHelper getInstance() {
        return instance;
    }

    public boolean hasAuth(Context context) {
        PatchInfo info = getAuthInfo(context);
        // A stored object whose version is null counts as no auth.
        return info != null && info.getVersion() != null;
    }

    @Nullable
    public PatchInfo getAuthInfo(Context context) {
        String json = PreferenceAgent.getInstance().get("patch_info", "");
        return Tools.isEmpty(json) ? null : JsonAgent.deserialize(json, PatchInfo.class);
    }
}
