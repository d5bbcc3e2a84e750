/*
 * Asked by BaseListFragment.refresh; returning true skips the request and only redraws the list.
 */
package com.cp.app.base;

public interface CacheChecker {

	boolean isCacheValid();
}
