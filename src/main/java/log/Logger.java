/*
 * Static wrappers over android.util.Log that write under one shared tag, and only while the shared
 * enabled flag is set. The debug, info, verbose and error methods each check the flag. The
 * logRequest, logInfo, logError and e variants only forward to them.
 */
package log;

import java.util.Map;

import android.util.Log;

/**
 * 应用日志, AppConfig.initServerConfig 设置 tag 与 enabled
 */
public class Logger {

	public static String tag = "Logger";

	/**
	 * Starts false, so every call is a no-op until something sets it.
	 */
	public static boolean enabled = false;

	public static void debug(String msg) {
		// String.valueOf turns a null message into the text "null", so Log is never given null.
		if (enabled) Log.d(tag, String.valueOf(msg));
	}

	public static void debug(Map<?, ?> params) {
		debug(String.valueOf(params));
	}

	public static void info(String msg) {
		if (enabled) Log.i(tag, String.valueOf(msg));
	}

	public static void log(Object msg) {
		if (enabled) Log.v(tag, String.valueOf(msg));
	}

	public static void error(String msg) {
		if (enabled) Log.e(tag, String.valueOf(msg));
	}

	public static void error(Throwable e) {
		// Passing the throwable as well adds its stack trace to the entry.
		if (enabled) Log.e(tag, String.valueOf(e), e);
	}

	public static void e(Throwable e) {
		error(e);
	}

	public static void logRequest(String url) {
		debug(url);
	}

	public static void logRequest(Map<?, ?> params) {
		debug(params);
	}

	public static void logInfo(String msg) {
		info(msg);
	}

	public static void logError(String msg) {
		error(msg);
	}

	public static void logError(Throwable e) {
		error(e);
	}
}
