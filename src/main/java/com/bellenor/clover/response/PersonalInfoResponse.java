/*
 * Server response whose JSON "data" object is read into a PersonalInfo, which PersonalInfoUseCase
 * hands to its callback.
 */
package com.bellenor.clover.response;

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
