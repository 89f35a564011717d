package com.zenlenix.utils;

/**
 * 参数加密的基础密钥。The real key is not in the sources: this is a placeholder, like the example
 * hosts in HostConfig.
 */
public final class CryptoKeys {

    /**
     * A compile-time constant, so callers inline it; changing it requires recompiling them.
     */
    public static final String BASE_KEY = "example-base-key";

    private CryptoKeys() {
    }
}
