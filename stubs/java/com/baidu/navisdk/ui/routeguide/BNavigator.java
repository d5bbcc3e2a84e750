// Stand-in for the Baidu Navigation SDK's BNavigator, a plain stand-in for the guidance engine:
// init hands back the map view to show, startNav tells the listener that guidance started, and
// nothing else happens.
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class BNavigator {
	private static BNavigator instance;
	private IBNavigatorListener listener;

	public static synchronized BNavigator getInstance() {
		if (instance == null)
			instance = new BNavigator();
		return instance;
	}

	public static synchronized void destory() {
		instance = null;
	}

	public View init(Activity activity, Bundle params, MapGLSurfaceView mapView) {
		return mapView;
	}

	public void setListener(IBNavigatorListener listener) {
		this.listener = listener;
	}

	public void switchRouteViewMode() {
	}

	public void startNav() {
		if (listener != null)
			listener.notifyStartNav();
	}

	public void resume() {
	}

	public void pause() {
	}

	public void onConfigurationChanged(Configuration config) {
	}

	public void onBackPressed() {
	}
}
