/*
 * Builds URLs and JavaScript for setting login cookies through a dedicated cookie page. Page URLs
 * on the configured wap or game hosts are wrapped so they open the cookie page first with the
 * target passed as redirectUrl, and buildCookieScript makes a script that loads that page in a
 * hidden iframe and runs a follow-up script once it loads. Both go through buildRedirectUrl, which
 * adds the logged-in user, a time value and caller parameters before signing them.
 */
package com.bellenor.clover.webview.cookie;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.zenlenix.utils.UrlUtils;
import com.bellenor.clover.bizlib.config.HostConfig;
import com.bellenor.clover.bizlib.config.ParamCrypto;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.service.login.ILoginService;
import com.bellenor.clover.service.login.IUserInfoService;
import com.bellenor.clover.service.login.UserInfo;
import com.bellenor.clover.webview.constants.RequestParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class LoginCookieUtil {

    @Nullable
    public static String wrapRedirectUrl(@Nullable String url) {
        // Only URLs whose host is a wap or game host are wrapped; any other, empty or null URL is
        // returned unchanged, as it is when encoding yields null.
        if (!Tools.isEmpty(url) && isGameHost(Uri.parse(url))) {
            final String encodedUrl = UrlUtils.urlEncode(url);
            if (encodedUrl != null) {
                final HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put(PARAM_REDIRECT_URL, encodedUrl);
                return buildRedirectUrl(RequestParam.PATH_REDIRECT, paramMap);
            }
        }
        return url;
    }

    @NonNull
    public static String buildCookieScript(final String afterScript) {
        final String url = buildRedirectUrl(RequestParam.PATH_REDIRECT, null);
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:");
        // 新建一个iframe，隐藏且用于cookie种入
        stringBuilder.append("var iframe = document.createElement('iframe');");
        stringBuilder.append("iframe.id='__newsapp_loginredirect';");
        stringBuilder.append("iframe.style.display = 'none';");
        stringBuilder.append("iframe.src = '");
        stringBuilder.append(url);
        // Adds an empty redirectUrl parameter, so the cookie page sets cookies without sending the
        // iframe elsewhere.
        stringBuilder.append("&redirectUrl='; ");
        stringBuilder.append("document.body.appendChild(iframe);");
        stringBuilder.append("iframe.onload = iframe.onreadystatechange =");
        stringBuilder.append("function(){document.body.removeChild(iframe);");
        stringBuilder.append(afterScript == null ? "" : afterScript);
        stringBuilder.append("};");
        return stringBuilder.toString();
    }

    @Nullable
    public static byte[] readStreamBytes(@Nullable InputStream inputStream) {
        if (inputStream != null) {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final byte[] bytes = new byte[BYTES_LEN];
            try {
                int len = 0;
                while ((len = inputStream.read(bytes, 0, BYTES_LEN)) > 0) {
                    byteArrayOutputStream.write(bytes, 0, len);
                }
                return byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                // ignored, null is returned
            } finally {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e)  {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Hosts are compared in lower case, so a mixed-case URL host still matches; a URL without a
     * host never matches.
     */
    private static boolean isGameHost(@NonNull final Uri uri) {
        final String host = uri.getHost();
        if (Tools.isEmpty(host)) {
            return false;
        }
        final String lowerHost = host.toLowerCase();
        return matchesHost(lowerHost, HostConfig.getWapHost()) || matchesHost(lowerHost, HostConfig.getGameHost());
    }

    /**
     * Matches the host itself or any subdomain: for expected "example.com", "m.example.com"
     * matches but "badexample.com" does not, because a dot must precede the suffix.
     */
    private static boolean matchesHost(@NonNull final String host, @Nullable final String expectedHost) {
        if (Tools.isEmpty(expectedHost)) {
            return false;
        }
        final String expected = expectedHost.toLowerCase();
        return host.equals(expected) || host.endsWith("." + expected);
    }

    @Nullable
    private static String buildRedirectUrl(@Nullable final String url, @Nullable final HashMap<String, String> paramMap) {
        if (!Tools.isEmpty(url)) {
            final HashMap<String, String> map = new HashMap<>();
            IUserInfoService userService = ModuleManager.getInstance().get(IUserInfoService.class);
            ILoginService loginService = ModuleManager.getInstance().get(ILoginService.class);
            if (userService != null && loginService != null) {
                UserInfo info = userService.getUserInfo();
                // User fields are added only when logged in, so a logged-out request carries just
                // the time and caller parameters.
                if (info != null && loginService.isLogin()) {
                    map.put(PARAM_USER_ID, info.getUserId());
                    map.put(PARAM_USER_NAME, info.getUserName());
                }
            }
            // Time is counted in 10-second steps: 123,456,789 ms becomes 12345, so URLs built
            // within the same step get the same value.
            map.put(COMMON_PARAM_TIME, "" + System.currentTimeMillis() / 10000);
            if (paramMap != null) {
                // Caller parameters are added last and replace any key of the same name, such as
                // "time".
                map.putAll(paramMap);
            }
            final HashMap<String, String> signedMap = ParamCrypto.encryptEscaped(map);
            return UrlUtils.mergeUrlParams(RequestParam.PATH_REDIRECT, signedMap);
        }
        return url;
    }

    private static final String PARAM_REDIRECT_URL = "redirectUrl";

    private static final String PARAM_USER_ID = "accountId";

    private static final String PARAM_USER_NAME = "sessionId";

    private static final String COMMON_PARAM_TIME = "time";


    private static final int BYTES_LEN = 512;

}
