// Stand-in for the Baidu Map SDK's route plan listener, as the app implements it (driving,
// transit, walking).
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetDrivingRouteResult(DrivingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetWalkingRouteResult(WalkingRouteResult result);
}
