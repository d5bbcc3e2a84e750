// Stand-in for the Baidu Navigation SDK's BaiduNaviManager, a plain stand-in for the navigation
// engine: initEngine reports the engine started and ready, and the map key check (a licence
// server) refused; launchNavigator hands the route to the app's listener, which opens its own
// navigator screen. The navi map view draws nothing.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class BaiduNaviManager {

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	/** Status the key check reports: never 0 (verified). */
	public static final int AUTH_REFUSED = -1;

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	private BaiduNaviManager() {
	}

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void initEngine(Activity activity, String sdcardPath,
			BNaviEngineManager.NaviEngineInitListener initListener, LBSAuthManagerListener authListener) {
		if (initListener != null) {
			initListener.engineInitStart();
			initListener.engineInitSuccess();
		}
		if (authListener != null)
			authListener.onAuthResult(AUTH_REFUSED, "key not verified (stand-in)");
	}

	/** Hands the start and end to the listener, as the configuration of the navigator screen. */
	public void launchNavigator(Activity activity, double startLatitude, double startLongitude,
			String startName, double endLatitude, double endLongitude, String endName,
			int preference, boolean realGps, int strategy, OnStartNavigationListener listener) {
		Bundle config = new Bundle();
		config.putDouble("start_x", startLongitude);
		config.putDouble("start_y", startLatitude);
		config.putString("start_name", startName);
		config.putDouble("end_x", endLongitude);
		config.putDouble("end_y", endLatitude);
		config.putString("end_name", endName);
		if (listener != null)
			listener.onJumpToNavigator(config);
	}

	public MapGLSurfaceView createNMapView(Activity activity) {
		return new MapGLSurfaceView(activity);
	}

	public void destroyNMapView() {
	}

	public void dismissWaitProgressDialog() {
	}
}
