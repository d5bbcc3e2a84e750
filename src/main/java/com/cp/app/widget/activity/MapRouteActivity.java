/*
 * Hosts Baidu's turn-by-turn navigation screen. onCreate creates the navigation map view and
 * builds the guidance view from the launching intent's extras. It then switches to route view
 * mode, registers a listener, starts navigation and places the guidance view in the layout's
 * frame. Lifecycle callbacks forward to the navigator and map controller, and onDestroy tears down
 * the navigator and clears the route-plan observer set in onCreate. Back and the bar's left button
 * both pass the back press to the navigator before finishing.
 */
package com.cp.app.widget.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.cp.app.R;

public class MapRouteActivity extends Activity implements View.OnClickListener
{

	private FrameLayout frameLayout;

	/**
	 * Built when the field is initialised and registered with the navigator in onCreate.
	 */
	private IBNavigatorListener navigatorListener = new RouteGuideListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Below API 14, any existing navigation map view is destroyed before a new one is created.
		if (Build.VERSION.SDK_INT < 14)
		{
			BaiduNaviManager.getInstance().destroyNMapView();
		}
		MapGLSurfaceView mapView = BaiduNaviManager.getInstance().createNMapView(this);
		mapView.setZoomLevel(14);

		Bundle bundle = getIntent().getExtras();
		// init needs the map view and runs before the navigation calls below; the returned view is
		// added to the frame once setContentView has built the layout.
		View view = BNavigator.getInstance().init(this, bundle, mapView);

		setContentView(R.layout.fragm_activity_routeplanguide);

		BNavigator.getInstance().switchRouteViewMode();
		BNavigator.getInstance().setListener(navigatorListener);
		BNavigator.getInstance().startNav();

		frameLayout = (FrameLayout) findViewById(R.id.nmap_route_guide);
		frameLayout.addView(view);
		findViewById(R.id.barLeftButton).setOnClickListener(this);
		BNRoutePlaner.getInstance().setObserver(new RoutePlanObserver(this,	new JumpToDownloadListener(this)));
	}

	@Override
	public void onResume()
	{
		// The navigator resumes before the activity's own onResume and the map controller after
		// it; onPause mirrors this order.
		BNavigator.getInstance().resume();
		super.onResume();
		BNMapController.getInstance().onResume();
	}

	@Override
	public void onPause()
	{
		BNavigator.getInstance().pause();
		super.onPause();
		BNMapController.getInstance().onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		BNavigator.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed()
	{
		BNavigator.getInstance().onBackPressed();
		finish();
	}

	@Override
	public void onDestroy()
	{
		BNavigator.destory();
		// The observer was built with this activity, so clearing it drops the route planner's
		// reference to it.
		BNRoutePlaner.getInstance().setObserver(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		BNavigator.getInstance().onBackPressed();
		finish();
	}
}
