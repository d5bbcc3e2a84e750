// Stand-in for the Baidu Map SDK's GeoCoder, a working replacement for reverse geocoding: a
// point takes the address of the nearest place within 50 km (PlaceStore's data) and lists the
// places within 5 km, nearest first; farther from every place it answers RESULT_NOT_FOUND. The
// answer reaches the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceStore;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		PlaceStore.Place nearest = PlaceStore.nearest(option.location, 50000);
		if (nearest == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.location = option.location;
			result.address = nearest.fullAddress();
			result.businessCircle = nearest.district;
			result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
			result.addressDetail.street = nearest.street;
			result.addressDetail.streetNumber = nearest.number;
			result.poiList = new ArrayList<PoiInfo>();
			for (PlaceStore.Place p : PlaceStore.nearby(option.location, 5000, 10))
				result.poiList.add(p.toPoiInfo());
		}
		PlaceStore.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
