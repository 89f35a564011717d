/*
 * Server response whose JSON "data" array is read into a plain list of strings.
 */
package com.bellenor.clover.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class StringListResponse extends BaseResponse {

    @JsonProperty("data")
    private List<String> strings;

    public List<String> getStrings() {
        return strings;
    }

}
