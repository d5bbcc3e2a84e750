/*
 * Starts a new driving route plan between the activity's chosen start and end points, clearing
 * fareCalculated first. Coordinates are parsed with Double.valueOf, which throws on null or
 * non-numeric text.
 */
package com.cp.app.carpool.carowner;

import com.baidu.mapapi.model.LatLng;

class CarOwnerPublishAddRoutePlanRunnable implements Runnable {
    final CarOwnerPublishAddActivity activity;

    CarOwnerPublishAddRoutePlanRunnable(CarOwnerPublishAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fareCalculated = false;
        activity.planDrivingRoute(
                new LatLng(Double.valueOf(activity.fromLocation.getLatitude()), Double.valueOf(activity.fromLocation.getLongitude())),
                new LatLng(Double.valueOf(activity.toLocation.getLatitude()), Double.valueOf(activity.toLocation.getLongitude())));
    }
}
