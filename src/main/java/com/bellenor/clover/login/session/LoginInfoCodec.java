/*
 * Builds URL-encoded query strings for login requests and turns the server's encrypted login
 * answer back into a LoginInfo. The two static helpers are independent of each other. To parse,
 * the code hex-decodes both the key and the data, AES-decrypts the data, and splits the UTF-8 text
 * on & and then on the first =.
 */
package com.bellenor.clover.login.session;

import android.support.annotation.Nullable;

import com.bellenor.clover.login.type.LoginInfo;
import com.bellenor.clover.service.login.UserInfo;
import com.zenlenix.utils.CryptoUtils;
import com.zenlenix.utils.UrlUtils;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录参数与登录结果的编码：参数为查询串；结果为 AES 加密的十六进制查询串
 * accountId=..&amp;sessionId=..&amp;newUser=0|1
 */
public final class LoginInfoCodec {

    private LoginInfoCodec() {
    }

    /**
     * Only values go through urlEncode, so keys must already be safe in a query. For example, the
     * entries a→"1" and b→"2" give "a=1&b=2", in the map's iteration order.
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The separator goes before every entry except the first, so an empty map gives an
            // empty string.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(UrlUtils.urlEncode(e.getValue()));
        }
        return sb.toString();
    }

    /**
     * The session in the server's answer; the new-user flag goes where LoginUseCase reads it.
     * Null when it cannot be decrypted or names no account.
     */
    @Nullable
    public static LoginInfo parseLoginInfo(String aesKeyHex, String data) {
        try {
            byte[] plain = CryptoUtils.decryptAes(CryptoUtils.hexToBytes(aesKeyHex), CryptoUtils.hexToBytes(data));
            Map<String, String> fields = new HashMap<>();
            for (String pair : new String(plain, Charset.forName("UTF-8")).split("&")) {
                int eq = pair.indexOf('=');
                // A pair with no '=' or with an empty key is skipped. A repeated key overwrites
                // the earlier value.
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), UrlUtils.urlDecode(pair.substring(eq + 1)));
                }
            }
            // An answer without accountId yields null, while a missing sessionId still gives a
            // UserInfo whose session is null.
            if (fields.get("accountId") == null) {
                return null;
            }
            // The user counts as new only when newUser is exactly "1". The values "0", something
            // else, or no value all give false.
            return new LoginInfo(new UserInfo(fields.get("accountId"), fields.get("sessionId")), "1".equals(fields.get("newUser")));
        } catch (Exception e) {
            return null;
        }
    }
}
