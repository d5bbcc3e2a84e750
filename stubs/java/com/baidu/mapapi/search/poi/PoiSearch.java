// Stand-in for the Baidu Map SDK's PoiSearch, a working replacement: a city search answers with
// the places and bus lines of that city whose name or address holds the keyword (PlaceStore's
// data), or RESULT_NOT_FOUND; the answer reaches the listener on the main thread.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceStore;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final PoiResult result = new PoiResult();
		List<PoiInfo> found = PlaceStore.search(option.city, option.keyword, 10);
		if (found.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.pois = found;
		}
		PlaceStore.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
