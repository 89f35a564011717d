/*
 * Holds the address of the login cookie page, built from the configured scheme and API host when
 * the class loads.
 */
package com.bellenor.clover.webview.constants;

import com.bellenor.clover.bizlib.config.HostConfig;

public final class RequestParam {
    /**
     * The constant PATH_REDIRECT.
     * cookie 种入页地址
     */
    public static final String PATH_REDIRECT = HostConfig.getScheme() + HostConfig.getApiHost() + "/exchangeLoginCookie.html";

}
