/*
 * Requests checkVersion.html. The reply arrives as a VersionResponse at the observer set before
 * sendRequest.
 */
package com.bellenor.clover.bizlib.update.request;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.bizlib.update.response.VersionResponse;

public class CheckVersionRequest extends BaseRequest<VersionResponse> {

	public void sendRequest() {
		setPath("checkVersion.html");
		send();
	}
}
