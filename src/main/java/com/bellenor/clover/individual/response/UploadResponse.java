/*
 * Response for a file upload; its "data" field is a plain string read through getFileUrl.
 */
package com.bellenor.clover.individual.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;

import org.codehaus.jackson.annotate.JsonProperty;

public class UploadResponse extends BaseResponse {

    @JsonProperty("data")
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
