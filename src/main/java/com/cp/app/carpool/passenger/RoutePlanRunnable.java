/*
 * Starts a driving-route search between the activity's from and to locations. It clears
 * priceCalculated first, so an earlier true value does not carry over into the new search, and
 * RoutePlanResultListener then handles the result.
 */
package com.cp.app.carpool.passenger;

import com.baidu.mapapi.model.LatLng;

/**
 * 路径规划任务
 * 
 */
class RoutePlanRunnable implements Runnable {
	final SelectAddressActivity activity;

	RoutePlanRunnable(SelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.priceCalculated = false;

		// Both fromLocation and toLocation must be set before run is called, because their
		// coordinates are read here without checks.
		com.baidu.mapapi.model.LatLng fromPoint = new com.baidu.mapapi.model.LatLng(
				Double.valueOf(activity.fromLocation.getLatitude()),
				Double.valueOf(activity.fromLocation.getLongitude()));
		com.baidu.mapapi.model.LatLng toPoint = new com.baidu.mapapi.model.LatLng(
				Double.valueOf(activity.toLocation.getLatitude()),
				Double.valueOf(activity.toLocation.getLongitude()));

		activity.planDrivingRoute(fromPoint, toPoint);

	}
}
