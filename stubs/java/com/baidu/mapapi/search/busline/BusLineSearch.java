// Stand-in for the Baidu Map SDK's BusLineSearch, a working replacement: answers with the stations
// of the line with that uid in that city (PlaceStore's data), or RESULT_NOT_FOUND; the answer
// reaches the listener on the main thread.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.PlaceStore;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class BusLineSearch {
	private OnGetBusLineSearchResultListener listener;

	private BusLineSearch() {
	}

	public static BusLineSearch newInstance() {
		return new BusLineSearch();
	}

	public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchBusLine(BusLineSearchOption option) {
		final BusLineResult result = new BusLineResult();
		PlaceStore.Line line = PlaceStore.line(option.city, option.uid);
		if (line == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.stations = new ArrayList<BusLineResult.BusStation>();
			for (PlaceStore.Place p : line.stations) {
				BusLineResult.BusStation station = new BusLineResult.BusStation();
				station.title = p.name;
				station.location = p.location;
				result.stations.add(station);
			}
		}
		PlaceStore.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetBusLineResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
