// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult: the address of a point and the places
// near it (see GeoCoder).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String street;
		public String streetNumber;
	}

	String address;
	String businessCircle;
	AddressComponent addressDetail;
	LatLng location;
	List<PoiInfo> poiList;

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public LatLng getLocation() {
		return location;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}

	public String getBusinessCircle() {
		return businessCircle;
	}
}
