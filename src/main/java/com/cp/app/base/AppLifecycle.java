/*
 * Holds one static on/off flag that background tasks check before running. start, reset and init
 * all switch it on and stop switches it off; clear switches it off and also stores an empty server
 * key through AppPrefs.
 */
package com.cp.app.base;

import com.cp.app.AppContext;
import com.cp.app.util.AppPrefs;

/**
 * 后台任务开关: GuardedAsyncTask 与 GuardedTask 只在 isActive 为 true 时执行
 */
public class AppLifecycle {

	/**
	 * Static and unsynchronized, and other classes read it directly; it stays false until one of
	 * the enabling methods runs.
	 */
	public static boolean isActive = false;

	private static AppLifecycle instance;

	public static synchronized AppLifecycle getInstance() {
		if (instance == null) {
			instance = new AppLifecycle();
		}
		return instance;
	}

	/** 启动 */
	public static void start() {
		isActive = true;
	}

	/** 停止 */
	public static void stop() {
		isActive = false;
	}

	/** 重新启用 */
	public static void reset() {
		isActive = true;
	}

	/** 启用 */
	public static void init() {
		isActive = true;
	}

	/** 退出时关闭，并清除登录凭证：下次启动进入登录页 */
	public static void clear() {
		isActive = false;
		AppPrefs.setServerKey(AppContext.getInstance(), "");
	}
}
