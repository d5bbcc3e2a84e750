// Stand-in for the Baidu Map SDK's SearchResult (base of the search results): the error code the
// app's listeners check. Own code written from the app's callers.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR, NOT_SUPPORT_BUS,
		NOT_SUPPORT_BUS_2CITY, ST_EN_TOO_NEAR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
