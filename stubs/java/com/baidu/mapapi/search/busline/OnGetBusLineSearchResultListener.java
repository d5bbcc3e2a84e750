// Stand-in for the Baidu Map SDK's bus line listener, as the app implements it.
package com.baidu.mapapi.search.busline;

public interface OnGetBusLineSearchResultListener {
	void onGetBusLineResult(BusLineResult result);
}
