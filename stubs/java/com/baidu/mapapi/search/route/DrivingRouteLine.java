// Stand-in for the Baidu Map SDK's DrivingRouteLine: one planned route and its length in metres.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
	int distance;

	public int getDistance() {
		return distance;
	}
}
