/*
 * Server response whose JSON "data" object is read into a string-to-string HashMap, held in a
 * package-visible field.
 */
package com.bellenor.clover.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;

import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonProperty;

public class StringMapResponse extends BaseResponse {

    @JsonProperty("data")
    HashMap<String, String> stringMap;

    public HashMap<String, String> getStringMap() {
        return stringMap;
    }
}
