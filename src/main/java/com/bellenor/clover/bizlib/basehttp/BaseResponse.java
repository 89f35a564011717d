package com.bellenor.clover.bizlib.basehttp;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 服务器返回的基本结构 {"result": code, "data": ...}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse {

    /** The request succeeded. */
    public static final int RESULT_SUCCESS = 100;
    /** The session has expired: the user logs in again. */
    public static final int RESULT_SESSION_EXPIRED = -401;
    /** The session is no longer valid, for example after a login elsewhere. */
    public static final int RESULT_SESSION_FAILED = -402;

    /**
     * Stays -1 when the JSON has no result field, so isSuccessful holds only when the server sends
     * 100.
     */
    @JsonProperty("result")
    private int result = -1;

    /**
     * Jackson needs this no-argument constructor to build the object before filling its fields.
     */
    public BaseResponse() {
    }

    public BaseResponse(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public boolean isSuccessful() {
        return result == RESULT_SUCCESS;
    }

    public boolean isSessionExpired() {
        return result == RESULT_SESSION_EXPIRED;
    }

    public boolean isSessionFailed() {
        return result == RESULT_SESSION_FAILED;
    }
}
