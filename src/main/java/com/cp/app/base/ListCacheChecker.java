/*
 * Declares a single isCacheValid check with the same shape as CacheChecker, but as a separate type
 * that is not interchangeable with it.
 */
package com.cp.app.base;

public interface ListCacheChecker {

	boolean isCacheValid();
}
