/*
 * Server response whose JSON "data" object is read into a LoginAwardInfo; status and result come
 * from BaseResponse.
 */
package com.bellenor.clover.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.type.LoginAwardInfo;

import org.codehaus.jackson.annotate.JsonProperty;

public class LoginAwardResponse extends BaseResponse {

    @JsonProperty("data")
    private LoginAwardInfo loginAwardInfo;

    public LoginAwardInfo getLoginAwardInfo() {
        return loginAwardInfo;
    }
}
