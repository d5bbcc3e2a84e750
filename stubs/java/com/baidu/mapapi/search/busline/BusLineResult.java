// Stand-in for the Baidu Map SDK's BusLineResult: a line's stations in order.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BusLineResult extends SearchResult {

	public static class BusStation {
		String title;
		LatLng location;

		public String getTitle() {
			return title;
		}

		public LatLng getLocation() {
			return location;
		}
	}

	List<BusStation> stations;

	public List<BusStation> getStations() {
		return stations;
	}
}
