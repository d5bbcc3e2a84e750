// Stand-in for the Baidu Map SDK's GeoCodeResult; the app asks for reverse geocoding only.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
