/*
 * Response whose "data" field Jackson maps onto a PersonalInfo object; both the profile fetch and
 * the update requests use it.
 */
package com.bellenor.clover.individual.response;

import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.service.individual.PersonalInfo;

import org.codehaus.jackson.annotate.JsonProperty;

public class PersonalInfoResponse extends BaseResponse {

    @JsonProperty("data")
    private PersonalInfo personalInfo;

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }
}
