/*
 * Sends each ILogger level to the matching android.util.Log call, with the tag and message
 * unchanged. getLevel always reports -1.
 */
package com.bellenor.clover.common;

import android.util.Log;

import com.zenlenix.inject.ILogger;

public final class LogcatLogger implements ILogger {

	@Override
	public void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	@Override
	public void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	@Override
	public void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	@Override
	public void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	@Override
	public void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	@Override
	public int getLevel() {
		return -1;
	}
}
