/*
 * Checks each response for an expired or failed session and opens the login or kickout route. It
 * returns false after opening either route, and true otherwise.
 */
package com.bellenor.clover.common;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomToast;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.bizlib.basehttp.ResponseInterceptor;
import com.bellenor.clover.framework.router.Router;

public final class SessionInterceptor implements ResponseInterceptor {

	@Override
	public boolean process(BaseResponse response) {
		boolean proceed = true;
		// Expiry is checked first, so a response reporting both goes to login. Without an
		// application, both routes are skipped and true is returned.
		if (response.isSessionExpired() && Tools.getApplication() != null) {
			CustomToast.show(Tools.getString(R.string.login_expired));
			Router router = Router.getInstance();
			router.openUri(Tools.getApplication(), "clover://login", null);
			proceed = false;
		}
		else if (response.isSessionFailed() && Tools.getApplication() != null) {
			Router router = Router.getInstance();
			router.openUri(Tools.getApplication(), "clover://kickout", null);
			proceed = false;
		}
		return proceed;
	}
}
