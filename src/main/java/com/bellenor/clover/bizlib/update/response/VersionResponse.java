/*
 * Reply to the version check, with the JSON "data" object bound to a VersionInfo. Jackson leaves
 * it null when that key is absent.
 */
package com.bellenor.clover.bizlib.update.response;

import com.zenlenix.type.VersionInfo;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;

import org.codehaus.jackson.annotate.JsonProperty;

public class VersionResponse extends BaseResponse {

	@JsonProperty("data")
	private VersionInfo versionInfo;

	/**
	 * @return 获取 data
	 */
	public VersionInfo getVersionInfo() {
		return versionInfo;
	}
}
