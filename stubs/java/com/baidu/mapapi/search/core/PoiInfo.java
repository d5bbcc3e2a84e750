// Stand-in for the Baidu Map SDK's PoiInfo: one place or bus line of a search answer (see
// PlaceStore). Own code written from the app's callers.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public enum POITYPE {
		POINT, BUS_STATION, BUS_LINE, SUBWAY_LINE
	}

	public String uid;
	public String name;
	public String address;
	public String city;
	/** Null for a bus or subway line. */
	public LatLng location;
	public POITYPE type;
}
