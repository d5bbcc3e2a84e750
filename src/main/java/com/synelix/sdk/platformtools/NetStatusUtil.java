/*
 * Reads the active network from ConnectivityManager; a null context, a missing service or no
 * active network makes every check return false.
 */
package com.synelix.sdk.platformtools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class NetStatusUtil {

	private static NetworkInfo activeNetwork(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** 移动网络经WAP接入点 */
	public static boolean isWap(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A case-insensitive substring test on the network's extra info: "MyWAP" matches,
		// "internet" does not.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null
				&& info.getExtraInfo().toLowerCase().contains("wap");
	}

	/** 3G及以上移动网络 */
	public static boolean is3G(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		// Only these five subtypes count as slower; every other subtype, including unknown and
		// LTE, returns true.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		default:
			return true;
		}
	}
}
