// Stand-in for the Baidu Map SDK's suggestion listener, as the app implements it.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
