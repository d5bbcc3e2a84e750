// Stand-in for the Baidu Map SDK's SuggestionSearch, a working replacement: suggests the names of
// the city's places and bus lines that hold the keyword (PlaceStore's data), or answers
// RESULT_NOT_FOUND; the answer reaches the listener on the main thread.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.PlaceStore;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
	private OnGetSuggestionResultListener listener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		final SuggestionResult result = new SuggestionResult();
		List<PoiInfo> found = PlaceStore.search(option.city, option.keyword, 10);
		if (found.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
			for (PoiInfo info : found) {
				SuggestionResult.SuggestionInfo s = new SuggestionResult.SuggestionInfo();
				s.key = info.name;
				result.suggestions.add(s);
			}
		}
		PlaceStore.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetSuggestionResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
