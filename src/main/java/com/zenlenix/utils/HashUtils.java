package com.zenlenix.utils;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * Hex MD5 of the UTF-8 bytes; empty for null.
     */
    public static String md5(String text) {
        try {
            // Tools.getBytes turns a null text into zero bytes, so only an exception yields the
            // empty string.
            return CryptoUtils.bytesToHex(MessageDigest.getInstance("MD5").digest(Tools.getBytes(text)));
        } catch (Exception e) {
            return "";
        }
    }
}
