// Stand-in for the Baidu Map SDK's SDKInitializer, a plain stand-in: there is no native map
// engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
