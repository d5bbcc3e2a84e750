/*
 * When the navigation SDK is ready to hand over, this listener starts MapRouteActivity from the
 * held activity and passes the SDK's configuration bundle as intent extras. The downloader
 * callback does nothing.
 */
package com.cp.app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.BaiduNaviManager.OnStartNavigationListener;
import com.cp.app.widget.activity.MapRouteActivity;

class NavigationJumpListener implements OnStartNavigationListener {

	  private final Activity activity;
	  
	  NavigationJumpListener(Activity activity) {
	    this.activity = activity;
	  }

	  @Override
	  public void onJumpToNavigator(Bundle configParams) {
	    Intent intent = new Intent(activity, MapRouteActivity.class);
	    intent.putExtras(configParams);
	    activity.startActivity(intent);
	  }

	  @Override
	  public void onJumpToDownloader() {}

}
