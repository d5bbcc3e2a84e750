/*
 * Runs runnables on the main looper through a new Handler per call; immediate posts run in the
 * order they were posted.
 */
package com.synelix.sdk.platformtools;

import android.os.Handler;
import android.os.Looper;

/**
 * 把回调投递到UI线程
 */
public class ECHandlerHelper {

	public static void postRunnOnUI(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * delayMillis is counted from the time of the call.
	 */
	public static void postDelayedRunnOnUI(Runnable runnable, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
	}
}
