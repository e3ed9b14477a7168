/*
 * Thin wrapper over Android Log: debug lines are emitted only while HttpConfig.DEBUG is true,
 * error lines always.
 */
package com.obletec.bplusc.util;

import android.util.Log;

import com.obletec.bplusc.httpservice.config.HttpConfig;

public class LogUtil {

	public static void debug(String tag, String msg) {
		if (HttpConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
