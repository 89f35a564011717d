/*
 * Jackson-bound holder of the "id" and "key" strings from JSON, read through getters only.
 */
package com.bellenor.clover.login.type;

import org.codehaus.jackson.annotate.JsonProperty;

public class AesInfo {

    @JsonProperty("id")
    private String id;

    @JsonProperty("key")
    private String key;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
