// Stand-in for the Baidu Navigation SDK's map controller, a plain stand-in (no renderer).
package com.baidu.navisdk.comapi.mapcontrol;

public class BNMapController {
	private static final BNMapController INSTANCE = new BNMapController();

	public static BNMapController getInstance() {
		return INSTANCE;
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
