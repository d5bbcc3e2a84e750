// Stand-in for the Baidu Map SDK's TransitRouteResult; the app plans driving routes only.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
