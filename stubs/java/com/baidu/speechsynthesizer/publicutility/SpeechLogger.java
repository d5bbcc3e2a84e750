// Stand-in for the Baidu speech SDK's SpeechLogger, a plain stand-in that writes to Android's log.
package com.baidu.speechsynthesizer.publicutility;

import android.util.Log;

public class SpeechLogger {
	private static final String TAG = "SpeechLogger";

	public static void logD(String msg) {
		Log.d(TAG, msg);
	}

	public static void logV(String msg) {
		Log.v(TAG, msg);
	}
}
