/*
 * Packs request parameters into a map with two entries. "data" holds the parameters, as encoded by
 * UrlUtils.encodeParams, encrypted with Triple DES ("DESede") and Base64-encoded. "stamp" holds
 * the random numeric value mixed into that call's key. Each call draws a new value, so the same
 * parameters encrypt differently every time.
 */
package com.bellenor.clover.bizlib.config;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.zenlenix.utils.CryptoKeys;
import com.zenlenix.utils.CryptoUtils;
import com.zenlenix.utils.UrlUtils;

import java.util.HashMap;

public class ParamCrypto {

    /**
     * 加密传入的参数列表，并返回加密后的参数Map以及crypto校验串。
     */
    @NonNull
    public static HashMap<String, String> encrypt(HashMap<String, String> params) {
        HashMap<String, String> map = new HashMap<String, String>();
        byte[] bytes = UrlUtils.encodeParams(params);
        String nonce = UrlUtils.randomNumeric();
        map.put("data", Base64.encodeToString(CryptoUtils.encrypt(bytes,
                CryptoUtils.buildKey(CryptoKeys.BASE_KEY, nonce), "DESede"), Base64.DEFAULT));
        map.put("stamp", nonce);
        return map;
    }

    /**
     * Same as encrypt, except both values are URL-encoded. This escapes the line breaks that
     * Base64.DEFAULT inserts, along with '+', '/' and '='.
     */
    @NonNull
    public static HashMap<String, String> encryptEscaped(HashMap<String, String> params) {
        HashMap<String, String> map = new HashMap<String, String>();
        byte[] bytes = UrlUtils.encodeParams(params);
        String nonce = UrlUtils.randomNumeric();
        map.put("data", UrlUtils.urlEncode(Base64.encodeToString(CryptoUtils.encrypt(bytes, CryptoUtils.buildKey(CryptoKeys.BASE_KEY, nonce), "DESede"),
                Base64.DEFAULT)));
        map.put("stamp", UrlUtils.urlEncode(nonce));
        return map;
    }
}
