/*
 * Handles driving-route results from the map SDK's route planner for SelectAddressActivity. A
 * failure shows a toast and clears the activity's priceCalculated flag. A success takes the first
 * route's distance in kilometres, rounded to one decimal place, stores it as routeDistance and
 * then calls calculatePrice. Transit and walking results are ignored.
 */
package com.cp.app.carpool.passenger;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.cp.app.util.ViewUtils;
import log.Logger;

import java.math.BigDecimal;
import java.util.List;

class RoutePlanResultListener implements OnGetRoutePlanResultListener {
	final SelectAddressActivity activity;

	RoutePlanResultListener(SelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {

		if (result != null) {
			Logger.debug("规划录线有响应:--->" + result.getRouteLines());
		}

		// A null result or any error code other than NO_ERROR takes this branch, which shows the
		// generic toast and clears priceCalculated.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {

			ViewUtils.showToast("路线计算失败,请重新选择起始地点");
			activity.priceCalculated = false;

		} else {
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
				ViewUtils.showToast("检索词有岐义,请重新选择");
				activity.priceCalculated = false;

			} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				ViewUtils.showToast("起终点或途经点地址有岐义,请重新选择");
				activity.priceCalculated = false;

			} else if (result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS) {
				ViewUtils.showToast("该城市不支持公交搜索,请重新选择");
				activity.priceCalculated = false;

			} else if (result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {
				ViewUtils.showToast("不支持跨城市公交,请重新选择");
				activity.priceCalculated = false;

			} else if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				ViewUtils.showToast("没有找到检索结果,请重新选择");
				activity.priceCalculated = false;

			} else if (result.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
				ViewUtils.showToast("起终点太近,请重新选择");
				activity.priceCalculated = false;

			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				List<DrivingRouteLine> lines = result.getRouteLines();

				// A route list that is null or empty counts as a failure even without an error
				// code, and the method returns before any distance is read.
				if (lines == null || lines.size() <= 0) {
					ViewUtils.showToast("路线获取失败,请重新选择起始地点");
					activity.priceCalculated = false;
					return;
				}

				// getDistance is in metres, so dividing by 1000.0 gives kilometres. For example,
				// 12350 becomes 12.35.
				double distance = lines.get(0).getDistance() / 1000.0;
				// BigDecimal is built from the double's decimal string form.
				BigDecimal bigDecimal = BigDecimal.valueOf(distance);
				// HALF_UP to one decimal place turns 12.35 into 12.4 and 12.345 into 12.3. The
				// value is stored before calculatePrice runs, so that call reads the new distance.
				activity.routeDistance = bigDecimal.setScale(1,
						BigDecimal.ROUND_HALF_UP).doubleValue();
				Logger.debug("百度地图计算的公路距离:---->"
						+ activity.routeDistance);

				// 计算价格
				activity.calculatePrice();

			} else {
				// Any other error code gets the not-found toast and clears priceCalculated.
				ViewUtils.showToast("没有找到检索结果,请重新选择");
				activity.priceCalculated = false;
			}
		}

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

	}

}
