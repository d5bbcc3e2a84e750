// Stand-in for the Baidu Map SDK's RoutePlanSearch, a working replacement for driving routes: one
// route whose length is the straight-line distance between start and end, in metres; start and
// end under 50 m apart answer ST_EN_TOO_NEAR, a missing point RESULT_NOT_FOUND. The answer
// reaches the listener on the main thread.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PlaceStore;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		if (option.from == null || option.to == null || option.from.location == null
				|| option.to.location == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			double metres = PlaceStore.distance(option.from.location, option.to.location);
			if (metres < 50) {
				result.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
			} else {
				DrivingRouteLine line = new DrivingRouteLine();
				line.distance = (int) Math.round(metres);
				result.routeLines = new ArrayList<DrivingRouteLine>();
				result.routeLines.add(line);
			}
		}
		PlaceStore.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
