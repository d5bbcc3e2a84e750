/*
 * Handles driving route results for the publish screen. A usable route sets the activity's
 * distanceKm and calls calculateFare. A null or failed result shows a toast and sets
 * fareCalculated to false. Transit and walking results are ignored.
 */
package com.cp.app.carpool.carowner;

import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.math.BigDecimal;
import java.util.List;

class CarOwnerPublishAddRoutePlanListener implements
		OnGetRoutePlanResultListener {
	final CarOwnerPublishAddActivity activity;

	CarOwnerPublishAddRoutePlanListener(CarOwnerPublishAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result != null) {
			log.Logger.log("规划录线有响应:--->" + result.getRouteLines());
		}
		// Every result that is null or carries an error other than NO_ERROR is handled here, so a
		// failure always leaves fareCalculated false.
		if (result == null || result.error != ERRORNO.NO_ERROR) {
			com.cp.app.util.ViewUtils.showToast("路线计算失败,请重新选择起始地点");
			activity.fareCalculated = false;
		} else if (result.error == ERRORNO.AMBIGUOUS_KEYWORD) {
			com.cp.app.util.ViewUtils.showToast(
					"检索词有岐义,请重新选择");
			activity.fareCalculated = false;
		} else if (result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			com.cp.app.util.ViewUtils.showToast(
					"起终点或途经点地址有岐义,请重新选择");
			activity.fareCalculated = false;
		} else if (result.error == ERRORNO.NOT_SUPPORT_BUS) {
			com.cp.app.util.ViewUtils.showToast(
					"该城市不支持公交搜索,请重新选择");
			activity.fareCalculated = false;
		} else if (result.error == ERRORNO.NOT_SUPPORT_BUS_2CITY) {
			com.cp.app.util.ViewUtils.showToast(
					"不支持跨城市公交,请重新选择");
			activity.fareCalculated = false;
		} else if (result.error == ERRORNO.RESULT_NOT_FOUND) {
			com.cp.app.util.ViewUtils.showToast(
					"没有找到检索结果,请重新选择");
			activity.fareCalculated = false;
		} else if (result.error == ERRORNO.ST_EN_TOO_NEAR) {
			com.cp.app.util.ViewUtils.showToast(
					"起终点太近,请重新选择");
			activity.fareCalculated = false;
		}  else if (result.error == ERRORNO.NO_ERROR) {
			List<DrivingRouteLine> routeLines = result.getRouteLines();
			// An empty or null route list is treated as a failure as well.
			if (routeLines != null && routeLines.size() > 0) {
				BigDecimal distanceBigDecimal;
				double distanceDouble;

				// Only the first route line is used: its distance is divided by 1000 and then
				// rounded half-up to one decimal, e.g. 12345 gives 12.345 then 12.3, and 12350
				// gives 12.35 then 12.4.
				distanceDouble = (double) routeLines.get(0)
						.getDistance() / 1000;
				distanceBigDecimal = BigDecimal.valueOf(distanceDouble);
				distanceBigDecimal = distanceBigDecimal.setScale(1,
						BigDecimal.ROUND_HALF_UP);
				activity.distanceKm = distanceBigDecimal.doubleValue();
				// Runs after distanceKm is assigned, so calculateFare sees the new distance.
				activity.calculateFare();

			} else {
				com.cp.app.util.ViewUtils.showToast(
						"路线获取失败,请重新选择起始地点");
				activity.fareCalculated = false;
			}
		} else {
			com.cp.app.util.ViewUtils.showToast("没有找到检索结果,请重新选择");
			activity.fareCalculated = false;
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

	}
}
