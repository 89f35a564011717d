/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class SecurityUtil {
    public static byte[] base64Decode(String text) throws Exception {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** DESede with the key's first 24 bytes (zero padded); null when it fails. */
    public static String des3Decrypt(byte[] data, String key, String charset) {
        try {
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(charset), 24), "DESede"));
            return new String(cipher.doFinal(data), Charset.forName(charset));
        } catch (Exception e) {
            return null;
        }
    }
}
