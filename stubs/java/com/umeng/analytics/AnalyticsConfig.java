// Stand-in for the Umeng analytics SDK's AnalyticsConfig, a plain stand-in: nothing is sent.
package com.umeng.analytics;

public class AnalyticsConfig {
	public static void enableEncrypt(boolean encrypt) {
	}
}
