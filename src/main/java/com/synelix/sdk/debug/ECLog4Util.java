/*
 * Thin pass-through to android.util.Log at debug, info and error levels, with no filtering.
 */
package com.synelix.sdk.debug;

import android.util.Log;

/**
 * SDK日志
 */
public class ECLog4Util {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
